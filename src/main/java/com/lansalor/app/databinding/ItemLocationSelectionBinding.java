/*
 * Binds a location selection row: a linear layout root holding a selected-state icon, an item icon
 * and a title. bind resolves the three children in that order and returns a binding only when all
 * three are found. Otherwise it throws with the resource name of the first one missing. inflate
 * builds the root from the layout and always ends in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ItemLocationSelectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconSelected;

    @NonNull
    public final ImageView itemIcon;

    @NonNull
    public final TextView itemTitle;

    private ItemLocationSelectionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView iconSelected, @NonNull ImageView itemIcon,
            @NonNull TextView itemTitle) {
        this.rootView = rootView;
        this.iconSelected = iconSelected;
        this.itemIcon = itemIcon;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocationSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent serves only to resolve the root's layout params; attaching happens through
        // addView, which fails on a null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.item_location_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocationSelectionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id
        // naming the view that was not found.
        missingId: {
            id = R.id.icon_selected;
            ImageView iconSelected = ViewBindings.findChildViewById(rootView, id);
            if (iconSelected == null) {
                break missingId;
            }

            id = R.id.item_icon;
            ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemIcon == null) {
                break missingId;
            }

            id = R.id.item_title;
            TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            return new ItemLocationSelectionBinding((LinearLayout) rootView, iconSelected, itemIcon,
                    itemTitle);
        }
        // Example: with icon_selected and item_icon found but item_title absent, id is
        // R.id.item_title, and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
