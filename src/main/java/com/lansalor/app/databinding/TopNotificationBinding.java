/*
 * Binds a layout that consists of one ArloTextView and nothing else, so bind looks up no children
 * and only wraps the root. The inflate overloads build the view from R.layout.top_notification and
 * then call bind.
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
 * A view binding for the "top_notification" layout.
 */
public final class TopNotificationBinding implements ViewBinding {
    @NonNull
    private final ArloTextView rootView;

    /**
     * Same object as the root view, because the layout's only view is the root.
     */
    @NonNull
    public final ArloTextView topNotification;

    private TopNotificationBinding(@NonNull ArloTextView rootView, @NonNull ArloTextView topNotification) {
        this.rootView = rootView;
        this.topNotification = topNotification;
    }

    @Override
    @NonNull
    public ArloTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TopNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // A parent, if given, only supplies layout params here, and it must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.top_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopNotificationBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView". A non-null root that is not an
        // ArloTextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ArloTextView topNotification = ((ArloTextView) rootView);
        return new TopNotificationBinding((ArloTextView) rootView, topNotification);
    }
}
