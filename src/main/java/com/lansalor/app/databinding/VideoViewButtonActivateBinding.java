/*
 * Binds a layout that is one Button with no children, so the binding holds only the root and
 * exposes no view fields. The inflate overloads build it from R.layout.video_view_button_activate
 * and pass the result to bind, which wraps it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

/**
 * A view binding for the "video_view_button_activate" layout.
 */
public final class VideoViewButtonActivateBinding implements ViewBinding {
    @NonNull
    private final Button rootView;

    private VideoViewButtonActivateBinding(@NonNull Button rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Button getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoViewButtonActivateBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller has to add getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoViewButtonActivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        View root = inflater.inflate(R.layout.video_view_button_activate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoViewButtonActivateBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView". A root that is not a Button throws
        // ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new VideoViewButtonActivateBinding((Button) rootView);
    }
}
