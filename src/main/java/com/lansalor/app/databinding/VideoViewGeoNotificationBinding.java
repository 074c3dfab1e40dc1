/*
 * Binds a layout rooted in a LinearLayout and exposes two required children, an image and a text.
 * The inflate overloads build the tree from R.layout.video_view_geo_notification and pass its root
 * to bind. bind looks up both children by id and returns a binding only when both are found.
 * Otherwise it throws an exception naming the missing id.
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

/**
 * A view binding for the "video_view_geo_notification" layout.
 */
public final class VideoViewGeoNotificationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView notificationImage;

    @NonNull
    public final TextView notificationText;

    private VideoViewGeoNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView notificationImage,
                                            @NonNull TextView notificationText) {
        this.rootView = rootView;
        this.notificationImage = notificationImage;
        this.notificationText = notificationText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoViewGeoNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller attaches getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoViewGeoNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // A parent, if given, only provides layout params, and it must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.video_view_geo_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoViewGeoNotificationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id set to that id. If notification_image
        // is absent, the exception names notification_image and notification_text is never looked
        // up.
        missingId: {
            id = R.id.notification_image;
            ImageView notificationImage = ViewBindings.findChildViewById(rootView, id);
            if (notificationImage == null) {
                break missingId;
            }

            id = R.id.notification_text;
            TextView notificationText = ViewBindings.findChildViewById(rootView, id);
            if (notificationText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both children are found, and a root of
            // another class throws ClassCastException.
            return new VideoViewGeoNotificationBinding((LinearLayout) rootView, notificationImage, notificationText);
        }
        // Only a break reaches this line, so id is always the id of a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
