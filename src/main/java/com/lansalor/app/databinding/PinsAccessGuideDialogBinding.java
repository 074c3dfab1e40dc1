/*
 * Exposes the views of the access guide dialog layout: a close image, a biometric image, a
 * continue button, a description and a title, under a LinearLayout root. The inflate overloads
 * funnel into bind, which checks each child by id in field order and constructs the binding only
 * after all five are found. Callers holding an already inflated root can use bind directly.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;

public final class PinsAccessGuideDialogBinding implements ViewBinding {
    @NonNull
    public final ImageView actionClose;

    @NonNull
    public final AppCompatImageView biometric;

    @NonNull
    public final ArloButton continueButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    @NonNull
    private final LinearLayout rootView;

    private PinsAccessGuideDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView actionClose, @NonNull AppCompatImageView biometric,
            @NonNull ArloButton continueButton, @NonNull TextView description,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.actionClose = actionClose;
        this.biometric = biometric;
        this.continueButton = continueButton;
        this.description = description;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PinsAccessGuideDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the caller must place the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PinsAccessGuideDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the add under this method's control. A non-null parent
        // still informs the root's layout params, and attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.pins_access_guide_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PinsAccessGuideDialogBinding bind(@NonNull View rootView) {
        int id;
        // The id variable is reassigned before every search, so breaking out on a null result
        // preserves the id that failed.
        missingId: {
            id = R.id.actionClose;
            ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
            if (actionClose == null) {
                break missingId;
            }

            id = R.id.biometric;
            AppCompatImageView biometric = ViewBindings.findChildViewById(rootView, id);
            if (biometric == null) {
                break missingId;
            }

            id = R.id.continueButton;
            ArloButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Casting to LinearLayout means a layout with another root type throws
            // ClassCastException here.
            return new PinsAccessGuideDialogBinding((LinearLayout) rootView, actionClose, biometric,
                    continueButton, description, title);
        }
        // If, say, the description view is absent, the first three lookups pass and id is
        // R.id.description when this line runs, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
