/*
 * Wraps a label layout whose root is a single text view with no child views to look up, so bind
 * only checks for null and casts.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ItemLightCardFlashLabelBinding implements ViewBinding {
    @NonNull
    private final ArloTextView rootView;

    private ItemLightCardFlashLabelBinding(@NonNull ArloTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ArloTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLightCardFlashLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLightCardFlashLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root's layout attributes resolve against parent here, while attaching waits for
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_light_card_flash_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLightCardFlashLabelBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not the root text view type.
        return new ItemLightCardFlashLabelBinding((ArloTextView) rootView);
    }
}
