/*
 * Binds the floodlight-handling setup layout, which has a ConstraintLayout root, an image view and
 * a custom text view. inflate turns the layout resource into views and passes the root to bind.
 * bind confirms both children exist in declared order before building the immutable binding, and
 * throws a NullPointerException carrying the resource name of the first missing child.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupFloodlightHandlingFloodlightBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null once construction completes, because bind refuses to call the constructor with a
     * missing view.
     */
    @NonNull
    public final ImageView ivHandlingFloodlight;

    @NonNull
    public final ArloTextView tvHandlingFlashlight;

    private SetupFloodlightHandlingFloodlightBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivHandlingFloodlight,
            @NonNull ArloTextView tvHandlingFlashlight) {
        this.rootView = rootView;
        this.ivHandlingFloodlight = ivHandlingFloodlight;
        this.tvHandlingFlashlight = tvHandlingFlashlight;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFloodlightHandlingFloodlightBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the caller decides later where the root
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFloodlightHandlingFloodlightBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Using the parent for layout params but attaching manually keeps the returned view as the
        // root. attachToParent set to true with a null parent cannot work, since the parent is
        // dereferenced below.
        View root = inflater.inflate(R.layout.setup_floodlight_handling_floodlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFloodlightHandlingFloodlightBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is then reported.
        int id;
        missingId: {
            id = R.id.ivHandlingFloodlight;
            ImageView ivHandlingFloodlight = ViewBindings.findChildViewById(rootView, id);
            if (ivHandlingFloodlight == null) {
                break missingId;
            }

            id = R.id.tvHandlingFlashlight;
            ArloTextView tvHandlingFlashlight = ViewBindings.findChildViewById(rootView, id);
            if (tvHandlingFlashlight == null) {
                break missingId;
            }

            // Both children are present at this point. The root must be a ConstraintLayout for the
            // cast to succeed.
            return new SetupFloodlightHandlingFloodlightBinding((ConstraintLayout) rootView,
                    ivHandlingFloodlight, tvHandlingFlashlight);
        }
        // Turns the numeric id into its full resource name so the failure message identifies the
        // view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
