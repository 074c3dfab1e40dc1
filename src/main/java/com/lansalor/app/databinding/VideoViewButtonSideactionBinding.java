/*
 * Binds a layout that is one ArloTextView and has no children, so the binding wraps only the root.
 * The inflate overloads build it from R.layout.video_view_button_sideaction and hand it to bind.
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

/**
 * A view binding for the "video_view_button_sideaction" layout.
 */
public final class VideoViewButtonSideactionBinding implements ViewBinding {
    @NonNull
    private final ArloTextView rootView;

    private VideoViewButtonSideactionBinding(@NonNull ArloTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ArloTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoViewButtonSideactionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so getRoot() must be added to a hierarchy by the
        // caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoViewButtonSideactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // A parent, if given, only supplies layout params, and it is required when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.video_view_button_sideaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoViewButtonSideactionBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView". A non-null root of another class
        // throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new VideoViewButtonSideactionBinding((ArloTextView) rootView);
    }
}
