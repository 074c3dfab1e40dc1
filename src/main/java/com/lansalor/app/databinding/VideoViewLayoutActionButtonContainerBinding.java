/*
 * Wraps the inflated action button container so callers reach its three image buttons (SD card and
 * two USB) through typed fields instead of repeated findViewById calls. Both inflate overloads end
 * in bind, which looks up each button in a fixed order and either builds the binding or throws an
 * exception naming the first id it could not find. The root must be a LinearLayout, because bind
 * casts to that type once every child is found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * A view binding class for the layout file {@code video_view_layout_action_button_container.xml}.
 */
public final class VideoViewLayoutActionButtonContainerBinding implements ViewBinding {

    /**
     * Private and exposed only through getRoot, which returns this same LinearLayout so the caller
     * can place it in a hierarchy.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view with the {@code action_button_sd_card} identifier.
     */
    @NonNull
    public final ImageView actionButtonSdCard;

    /**
     * The view with the {@code action_button_usb1} identifier.
     */
    @NonNull
    public final ImageView actionButtonUsb1;

    /**
     * The view with the {@code action_button_usb2} identifier.
     */
    @NonNull
    public final ImageView actionButtonUsb2;

    /**
     * Private, so bind is the only way to get an instance, and bind passes a view only after
     * checking that it is non-null.
     */
    private VideoViewLayoutActionButtonContainerBinding(@NonNull LinearLayout rootView,
                                                        @NonNull ImageView actionButtonSdCard,
                                                        @NonNull ImageView actionButtonUsb1,
                                                        @NonNull ImageView actionButtonUsb2) {
        this.rootView = rootView;
        this.actionButtonSdCard = actionButtonSdCard;
        this.actionButtonUsb1 = actionButtonUsb1;
        this.actionButtonUsb2 = actionButtonUsb2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link VideoViewLayoutActionButtonContainerBinding} from {@link LayoutInflater}
     */
    @NonNull
    public static VideoViewLayoutActionButtonContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and attachToParent false, so the root comes back unattached and
        // with no layout params from a parent; the caller must add it somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link VideoViewLayoutActionButtonContainerBinding} from {@link LayoutInflater} and parent {@link ViewGroup}.
     */
    @NonNull
    public static VideoViewLayoutActionButtonContainerBinding inflate(@NonNull LayoutInflater inflater,
                                                                      @Nullable ViewGroup parent,
                                                                      boolean attachToParent) {
        // Attachment is always false here, so the parent only supplies layout params for the root,
        // and the returned view is the layout root rather than the parent. Adding the view by hand
        // below keeps that return value. When attachToParent is true, parent must be non-null,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.video_view_layout_action_button_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} to its backing {@link VideoViewLayoutActionButtonContainerBinding}.
     */
    @NonNull
    public static VideoViewLayoutActionButtonContainerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // A break from this labeled block skips the return and reaches the throw with id still set
        // to the failed lookup. Example: if action_button_usb1 is absent, id holds
        // R.id.action_button_usb1 and action_button_usb2 is never searched.
        missingId:
        {
            id = R.id.action_button_sd_card;
            ImageView actionButtonSdCard = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonSdCard == null) {
                break missingId;
            }

            id = R.id.action_button_usb1;
            ImageView actionButtonUsb1 = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonUsb1 == null) {
                break missingId;
            }

            id = R.id.action_button_usb2;
            ImageView actionButtonUsb2 = ViewBindings.findChildViewById(rootView, id);
            if (actionButtonUsb2 == null) {
                break missingId;
            }

            // The cast runs only after all three children are found, so a missing child is
            // reported before a root that is not a LinearLayout can raise a ClassCastException.
            return new VideoViewLayoutActionButtonContainerBinding((LinearLayout) rootView, actionButtonSdCard,
                    actionButtonUsb1, actionButtonUsb2);
        }
        // getResourceName turns the int id into a package:type/entry string, for example one
        // ending in id/action_button_usb1, so the error names the view instead of printing a bare
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
