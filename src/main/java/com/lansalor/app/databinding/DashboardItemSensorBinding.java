/*
 * Gives typed access to the views of the dashboard_item_sensor layout. The inflate overloads build
 * the view tree and hand its root to bind. bind finds the required children by id in a fixed
 * order, casts the bound view for the root field, and then builds the holder. The first child it
 * cannot find ends binding with a NullPointerException that names that id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemSensorBinding implements ViewBinding {
    /**
     * The view passed to bind and returned by getRoot. It is the same object as root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView delete;

    @NonNull
    public final FrameLayout mainFrame;

    /**
     * Same object as rootView, obtained by casting rather than by an id lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout sensorHolder;

    /**
     * Private, so every instance comes from bind with all lookups already non-null.
     */
    private DashboardItemSensorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
            @NonNull FrameLayout mainFrame, @NonNull ConstraintLayout root,
            @NonNull FrameLayout sensorHolder) {
        this.rootView = rootView;
        this.delete = delete;
        this.mainFrame = mainFrame;
        this.root = root;
        this.sensorHolder = sensorHolder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is detached and has no parent layout params.
     */
    @NonNull
    public static DashboardItemSensorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, because it is always given false, and addView does the
     * attaching when requested. With attachToParent true, a null parent fails at addView.
     */
    @NonNull
    public static DashboardItemSensorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_item_sensor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order matters for which failure is reported: delete, main_frame, then the cast, then
     * sensor_holder. If the view is not a ConstraintLayout and sensor_holder is also missing, the
     * ClassCastException at the cast wins over the missing-view exception.
     */
    @NonNull
    public static DashboardItemSensorBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.main_frame;
            FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainFrame == null) {
                break missingId;
            }

            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.sensor_holder;
            FrameLayout sensorHolder = ViewBindings.findChildViewById(rootView, id);
            if (sensorHolder == null) {
                break missingId;
            }

            return new DashboardItemSensorBinding((ConstraintLayout) rootView, delete, mainFrame,
                    root, sensorHolder);
        }
        // Only reachable through a break. id still holds the lookup that returned null, and its
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
