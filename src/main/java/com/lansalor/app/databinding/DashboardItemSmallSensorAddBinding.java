/*
 * Gives typed access to the views of the dashboard_item_small_sensor_add layout. inflate builds
 * the view tree and passes its root to bind. bind resolves five children by id in a fixed order,
 * casts the bound view for root after the third lookup, and then constructs the holder. The first
 * missing child causes a NullPointerException naming its id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemSmallSensorAddBinding implements ViewBinding {
    /**
     * The bound view returned by getRoot. It is the same object as root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton addingWidgetRadio;

    /**
     * Plain View type, so any view class with the item_disabled_screen id passes the lookup.
     */
    @NonNull
    public final View itemDisabledScreen;

    @NonNull
    public final FrameLayout mainFrame;

    /**
     * Same object as rootView, from the cast, not from a lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout sensorWidgetContainer;

    @NonNull
    public final TextView widgetHeader;

    /**
     * Private. bind calls it only when all five lookups are non-null.
     */
    private DashboardItemSmallSensorAddBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton addingWidgetRadio, @NonNull View itemDisabledScreen,
            @NonNull FrameLayout mainFrame, @NonNull ConstraintLayout root,
            @NonNull FrameLayout sensorWidgetContainer, @NonNull TextView widgetHeader) {
        this.rootView = rootView;
        this.addingWidgetRadio = addingWidgetRadio;
        this.itemDisabledScreen = itemDisabledScreen;
        this.mainFrame = mainFrame;
        this.root = root;
        this.sensorWidgetContainer = sensorWidgetContainer;
        this.widgetHeader = widgetHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is detached.
     */
    @NonNull
    public static DashboardItemSmallSensorAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and attaches through addView only on request. A null
     * parent with attachToParent true throws there.
     */
    @NonNull
    public static DashboardItemSmallSensorAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_item_small_sensor_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order is adding_widget_radio, item_disabled_screen, main_frame, the cast,
     * sensor_widget_container, widget_header. Example: a missing sensor_widget_container ends the
     * block with id set to it, so widget_header is never checked.
     */
    @NonNull
    public static DashboardItemSmallSensorAddBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.adding_widget_radio;
            RadioButton addingWidgetRadio = ViewBindings.findChildViewById(rootView, id);
            if (addingWidgetRadio == null) {
                break missingId;
            }

            id = R.id.item_disabled_screen;
            View itemDisabledScreen = ViewBindings.findChildViewById(rootView, id);
            if (itemDisabledScreen == null) {
                break missingId;
            }

            id = R.id.main_frame;
            FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainFrame == null) {
                break missingId;
            }

            // A bound view of another type throws ClassCastException here, before the sensor
            // container and header lookups.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.sensor_widget_container;
            FrameLayout sensorWidgetContainer = ViewBindings.findChildViewById(rootView, id);
            if (sensorWidgetContainer == null) {
                break missingId;
            }

            id = R.id.widget_header;
            TextView widgetHeader = ViewBindings.findChildViewById(rootView, id);
            if (widgetHeader == null) {
                break missingId;
            }

            return new DashboardItemSmallSensorAddBinding((ConstraintLayout) rootView,
                    addingWidgetRadio, itemDisabledScreen, mainFrame, root, sensorWidgetContainer,
                    widgetHeader);
        }
        // Reached only via a break. It reports the resource name of the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
