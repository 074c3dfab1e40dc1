/*
 * Gives typed access to the views of the dashboard_item_small_cam layout. inflate creates the view
 * tree and passes its root to bind. bind resolves eight children by id in a fixed order, casts the
 * bound view for root, and then constructs the holder. A child that cannot be found stops binding
 * with a NullPointerException naming its id, so a constructed holder always has every field set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemSmallCamBinding implements ViewBinding {
    /**
     * The view that was bound and is returned by getRoot. It is the same object as root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout found by the constraint id. Unlike root, it comes from a lookup and can
     * be the reported missing view.
     */
    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final ImageView delete;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final ImageView indicatorIcon;

    @NonNull
    public final TextView indicatorText;

    @NonNull
    public final FrameLayout mainFrame;

    /**
     * Same object as rootView, taken from the cast and never from an id lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView widgetSubtitle;

    @NonNull
    public final TextView widgetTitle;

    /**
     * Private, and reached only from bind once every lookup has returned a view.
     */
    private DashboardItemSmallCamBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraint, @NonNull ImageView delete,
            @NonNull ImageView deviceIcon, @NonNull ImageView indicatorIcon,
            @NonNull TextView indicatorText, @NonNull FrameLayout mainFrame,
            @NonNull ConstraintLayout root, @NonNull TextView widgetSubtitle,
            @NonNull TextView widgetTitle) {
        this.rootView = rootView;
        this.constraint = constraint;
        this.delete = delete;
        this.deviceIcon = deviceIcon;
        this.indicatorIcon = indicatorIcon;
        this.indicatorText = indicatorText;
        this.mainFrame = mainFrame;
        this.root = root;
        this.widgetSubtitle = widgetSubtitle;
        this.widgetTitle = widgetTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to supply layout params.
     */
    @NonNull
    public static DashboardItemSmallCamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and attaches through addView only when asked. A null
     * parent combined with attachToParent true throws at addView.
     */
    @NonNull
    public static DashboardItemSmallCamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_item_small_cam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go constraint, delete, device_icon, indicator_icon, indicator_text, main_frame, then
     * the cast, then subtitle and title. The first null exits the block with its id kept. Example:
     * if delete is missing, the exception names R.id.delete and no later lookup runs.
     */
    @NonNull
    public static DashboardItemSmallCamBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint == null) {
                break missingId;
            }

            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.device_icon;
            ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceIcon == null) {
                break missingId;
            }

            id = R.id.indicator_icon;
            ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
            if (indicatorIcon == null) {
                break missingId;
            }

            id = R.id.indicator_text;
            TextView indicatorText = ViewBindings.findChildViewById(rootView, id);
            if (indicatorText == null) {
                break missingId;
            }

            id = R.id.main_frame;
            FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainFrame == null) {
                break missingId;
            }

            // A bound view that is not a ConstraintLayout throws ClassCastException here, before
            // the subtitle and title lookups.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.widget_subtitle;
            TextView widgetSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (widgetSubtitle == null) {
                break missingId;
            }

            id = R.id.widget_title;
            TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
            if (widgetTitle == null) {
                break missingId;
            }

            return new DashboardItemSmallCamBinding((ConstraintLayout) rootView, constraint, delete,
                    deviceIcon, indicatorIcon, indicatorText, mainFrame, root, widgetSubtitle,
                    widgetTitle);
        }
        // Reached only through a break. It reports the resource name of the lookup that returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
