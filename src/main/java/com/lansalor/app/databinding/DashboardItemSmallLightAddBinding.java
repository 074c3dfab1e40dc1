/*
 * Gives typed access to the views of the dashboard_item_small_light_add layout. inflate builds the
 * view tree and hands its root to bind. bind checks eight children by id in a fixed order, casts
 * the bound view for root midway, and builds the holder. If a child is absent, binding stops at
 * the first gap with a NullPointerException naming that id, so an existing holder has no null
 * field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemSmallLightAddBinding implements ViewBinding {
    /**
     * The bound view returned by getRoot. It is the same object as root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton addingWidgetRadio;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final ImageView indicatorIcon;

    /**
     * Declared as plain View, so the lookup accepts any view type with the item_disabled_screen
     * id.
     */
    @NonNull
    public final View itemDisabledScreen;

    @NonNull
    public final FrameLayout mainFrame;

    /**
     * Same object as rootView, obtained by casting the bound view rather than through a lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView widgetHeader;

    @NonNull
    public final TextView widgetSubtitle;

    @NonNull
    public final TextView widgetTitle;

    /**
     * Private, so only bind creates instances, and only after all lookups have succeeded.
     */
    private DashboardItemSmallLightAddBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton addingWidgetRadio, @NonNull ImageView deviceIcon,
            @NonNull ImageView indicatorIcon, @NonNull View itemDisabledScreen,
            @NonNull FrameLayout mainFrame, @NonNull ConstraintLayout root,
            @NonNull TextView widgetHeader, @NonNull TextView widgetSubtitle,
            @NonNull TextView widgetTitle) {
        this.rootView = rootView;
        this.addingWidgetRadio = addingWidgetRadio;
        this.deviceIcon = deviceIcon;
        this.indicatorIcon = indicatorIcon;
        this.itemDisabledScreen = itemDisabledScreen;
        this.mainFrame = mainFrame;
        this.root = root;
        this.widgetHeader = widgetHeader;
        this.widgetSubtitle = widgetSubtitle;
        this.widgetTitle = widgetTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving the root detached and without container layout params.
     */
    @NonNull
    public static DashboardItemSmallLightAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed for layout params only, since attachToRoot is always false. addView
     * attaches when attachToParent is true, and throws if parent is null in that case.
     */
    @NonNull
    public static DashboardItemSmallLightAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_item_small_light_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run adding_widget_radio, device_icon, indicator_icon, item_disabled_screen,
     * main_frame, then the cast, then header, subtitle and title. Example: if only widget_subtitle
     * is missing, all earlier steps succeed, id ends as R.id.widget_subtitle, and the title is
     * never looked up.
     */
    @NonNull
    public static DashboardItemSmallLightAddBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.adding_widget_radio;
            RadioButton addingWidgetRadio = ViewBindings.findChildViewById(rootView, id);
            if (addingWidgetRadio == null) {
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

            // Throws ClassCastException for a bound view that is not a ConstraintLayout, before
            // the three text lookups run.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.widget_header;
            TextView widgetHeader = ViewBindings.findChildViewById(rootView, id);
            if (widgetHeader == null) {
                break missingId;
            }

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

            return new DashboardItemSmallLightAddBinding((ConstraintLayout) rootView,
                    addingWidgetRadio, deviceIcon, indicatorIcon, itemDisabledScreen, mainFrame,
                    root, widgetHeader, widgetSubtitle, widgetTitle);
        }
        // Only reached by a break. It turns the failed id into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
