/*
 * Binds a setup guide step: a constraint layout root with a number image plus a description and a
 * title, both custom text views. inflate builds the root and hands it to bind. bind looks up the
 * number image, the description and the title in that order and throws naming the first missing
 * id. A returned binding holds all three.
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

public final class ItemSetupGuideDefaultBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivGuideItemNumber;

    @NonNull
    public final ArloTextView tvGuideItemDescription;

    @NonNull
    public final ArloTextView tvGuideItemTitle;

    private ItemSetupGuideDefaultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivGuideItemNumber,
            @NonNull ArloTextView tvGuideItemDescription,
            @NonNull ArloTextView tvGuideItemTitle) {
        this.rootView = rootView;
        this.ivGuideItemNumber = ivGuideItemNumber;
        this.tvGuideItemDescription = tvGuideItemDescription;
        this.tvGuideItemTitle = tvGuideItemTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSetupGuideDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSetupGuideDefaultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent;
        // addView below needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_setup_guide_default, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSetupGuideDefaultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These ids are camel case as written in the layout, unlike the snake case ids used by
            // the other bindings in this package.
            id = R.id.ivGuideItemNumber;
            ImageView ivGuideItemNumber = ViewBindings.findChildViewById(rootView, id);
            if (ivGuideItemNumber == null) {
                break missingId;
            }

            id = R.id.tvGuideItemDescription;
            ArloTextView tvGuideItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideItemDescription == null) {
                break missingId;
            }

            id = R.id.tvGuideItemTitle;
            ArloTextView tvGuideItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGuideItemTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, even after all
            // three children were found.
            return new ItemSetupGuideDefaultBinding((ConstraintLayout) rootView,
                    ivGuideItemNumber, tvGuideItemDescription, tvGuideItemTitle);
        }
        // Example: if the description is missing, id was last set to R.id.tvGuideItemDescription,
        // so the message names that id and not the title, which was never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
