/*
 * Gives typed access to the views of the dashboard_item_medium_cam layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id in a
 * fixed order and either builds the holder or throws a NullPointerException that names the first
 * child it could not find. Once built, the holder only keeps the references it was given.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemMediumCamBinding implements ViewBinding {
    /**
     * The view that was passed to bind, returned by getRoot. It is the same object as the public
     * root field, because both come from casting that one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView delete;

    @NonNull
    public final CardView mediumVideoViewLayoutContainer;

    /**
     * Same object as rootView, exposed publicly. It is not looked up by id, so it can never be the
     * missing view.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Private, so instances come only from bind, which passes nothing until every lookup has
     * succeeded.
     */
    private DashboardItemMediumCamBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
            @NonNull CardView mediumVideoViewLayoutContainer, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.delete = delete;
        this.mediumVideoViewLayoutContainer = mediumVideoViewLayoutContainer;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is left
     * detached.
     */
    @NonNull
    public static DashboardItemMediumCamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the parent only supplies layout params.
     * Attaching is done here with addView when attachToParent is true. A null parent with
     * attachToParent true throws from addView.
     */
    @NonNull
    public static DashboardItemMediumCamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_item_medium_cam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run delete first, then the video container, and the first null leaves the labelled
     * block. Example: if delete is found but the container is not, id ends as
     * R.id.medium_video_view_layout_container and the exception names that resource.
     */
    @NonNull
    public static DashboardItemMediumCamBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.medium_video_view_layout_container;
            CardView mediumVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (mediumVideoViewLayoutContainer == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound view is not a ConstraintLayout. It is reached
            // only after both children are found.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new DashboardItemMediumCamBinding((ConstraintLayout) rootView, delete,
                    mediumVideoViewLayoutContainer, root);
        }
        // Reached only through a break, and turns the failed id into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
