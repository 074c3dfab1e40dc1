/*
 * Binds a multi-color item: a frame layout root holding a background image and a night-light
 * palette circle view. inflate builds the root and hands it to bind. bind looks up the background,
 * then the circle, and throws naming the first id it cannot find, so both fields are non-null in
 * any binding it returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.devices.babycam.NightLightColorPaletteCircle;

public final class ItemMultiColorBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView itemMultiColorBackground;

    @NonNull
    public final NightLightColorPaletteCircle itemMultiColorCircle;

    private ItemMultiColorBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView itemMultiColorBackground,
            @NonNull NightLightColorPaletteCircle itemMultiColorCircle) {
        this.rootView = rootView;
        this.itemMultiColorBackground = itemMultiColorBackground;
        this.itemMultiColorCircle = itemMultiColorCircle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMultiColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMultiColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the root's layout params for that
        // parent; addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_multi_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMultiColorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.item_multi_color_background;
            // Lookup order matters only for reporting: if both children are missing, the message
            // names the background, because the search stops here.
            ImageView itemMultiColorBackground = ViewBindings.findChildViewById(rootView, id);
            if (itemMultiColorBackground == null) {
                break missingId;
            }

            id = R.id.item_multi_color_circle;
            // The result is typed by the assignment, so a view of another class under this id
            // makes this line throw ClassCastException.
            NightLightColorPaletteCircle itemMultiColorCircle = ViewBindings.findChildViewById(rootView, id);
            if (itemMultiColorCircle == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless rootView is a FrameLayout.
            return new ItemMultiColorBinding((FrameLayout) rootView, itemMultiColorBackground,
                    itemMultiColorCircle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
