/*
 * Wraps the header row layout, whose root is itself the text view, so that view is reachable
 * through both getRoot() and the text field. Callers either inflate the layout here, which then
 * calls bind, or pass an already inflated view straight to bind.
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

public final class ItemGeoListHeaderBinding implements ViewBinding {
    @NonNull
    private final ArloTextView rootView;

    @NonNull
    public final ArloTextView text;

    private ItemGeoListHeaderBinding(@NonNull ArloTextView rootView, @NonNull ArloTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public ArloTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGeoListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGeoListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout attributes resolve against it, while attaching is
        // left to addView below, which throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.item_geo_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGeoListHeaderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view passed in is not the root text view type.
        ArloTextView text = (ArloTextView) rootView;
        return new ItemGeoListHeaderBinding((ArloTextView) rootView, text);
    }
}
