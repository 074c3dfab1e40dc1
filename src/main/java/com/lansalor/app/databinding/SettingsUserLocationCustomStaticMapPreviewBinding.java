package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

/**
 * A view binding object for the layout "settings_user_location_custom_static_map_preview" layout file.
 */
public final class SettingsUserLocationCustomStaticMapPreviewBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, and image, pin and progress must all sit beneath it.
     */
    @NonNull private final FrameLayout rootView;

    @NonNull public final ImageView image;

    @NonNull public final ImageView pin;

    @NonNull public final ProgressBar progress;

    private SettingsUserLocationCustomStaticMapPreviewBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView image, @NonNull ImageView pin, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.image = image;
        this.pin = pin;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     *
     * @param inflater The inflater to use.
     */
    @NonNull
    public static SettingsUserLocationCustomStaticMapPreviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout, optionally attaching it to the given parent.
     *
     * @param inflater The inflater to use.
     * @param parent The parent to attach to, if requested.
     * @param attachToParent Whether to add the inflated view to the parent.
     */
    @NonNull
    public static SettingsUserLocationCustomStaticMapPreviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout's own root, not parent, so bind wraps the right
        // view.
        View root = inflater.inflate(R.layout.settings_user_location_custom_static_map_preview,
                parent, false);
        if (attachToParent) {
            // parent is required here: a null parent with attachToParent true throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an existing view to a new binding object.
     *
     * @param rootView The view to wrap.
     */
    @NonNull
    public static SettingsUserLocationCustomStaticMapPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup sets id before its check, so the break leaves id on the missing view. If
            // only pin is absent, id is R.id.pin when the block exits.
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.pin;
            ImageView pin = ViewBindings.findChildViewById(rootView, id);
            if (pin == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Reached only when all three views were found.
            return new SettingsUserLocationCustomStaticMapPreviewBinding((FrameLayout) rootView,
                    image, pin, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails here, at bind time, as NullPointerException rather than later when
        // the field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
