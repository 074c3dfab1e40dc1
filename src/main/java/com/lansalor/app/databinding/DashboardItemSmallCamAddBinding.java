/*
 * Gives typed access to the views of the dashboard_item_small_cam_add layout. inflate builds the
 * view tree and passes its root to bind. bind checks nine children one by one in a fixed order,
 * casts the bound view for root partway through, and then builds the holder from all of them. If
 * any child is absent, binding stops at the first gap with a NullPointerException naming that id,
 * so a holder that exists never has a null field.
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

public final class DashboardItemSmallCamAddBinding implements ViewBinding {
    /**
     * The view that was bound and is returned by getRoot. It is identical to the public root
     * field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton addingWidgetRadio;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final ImageView indicatorIcon;

    @NonNull
    public final TextView indicatorText;

    /**
     * Typed as plain View, so any view class carrying the item_disabled_screen id satisfies the
     * lookup.
     */
    @NonNull
    public final View itemDisabledScreen;

    @NonNull
    public final FrameLayout mainFrame;

    /**
     * Same object as rootView, produced by casting the bound view instead of by an id lookup.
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
     * Private, and called only from bind after every lookup is non-null. Arguments must follow the
     * order used at the call in bind, which matches the field order.
     */
    private DashboardItemSmallCamAddBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton addingWidgetRadio, @NonNull ImageView deviceIcon,
            @NonNull ImageView indicatorIcon, @NonNull TextView indicatorText,
            @NonNull View itemDisabledScreen, @NonNull FrameLayout mainFrame,
            @NonNull ConstraintLayout root, @NonNull TextView widgetHeader,
            @NonNull TextView widgetSubtitle, @NonNull TextView widgetTitle) {
        this.rootView = rootView;
        this.addingWidgetRadio = addingWidgetRadio;
        this.deviceIcon = deviceIcon;
        this.indicatorIcon = indicatorIcon;
        this.indicatorText = indicatorText;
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
     * Inflates with no parent, giving a detached root without container layout params.
     */
    @NonNull
    public static DashboardItemSmallCamAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false, so the parent only shapes layout params. The
     * explicit addView does the attaching. A null parent with attachToParent true throws at
     * addView.
     */
    @NonNull
    public static DashboardItemSmallCamAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dashboard_item_small_cam_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each found view is assigned to a local, and the next id replaces the previous one. A null
     * result breaks out with id holding the failed lookup. Example: if the first five are found
     * but main_frame is not, the exception names R.id.main_frame and the header, subtitle and
     * title lookups never run.
     */
    @NonNull
    public static DashboardItemSmallCamAddBinding bind(@NonNull View rootView) {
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

            id = R.id.indicator_text;
            TextView indicatorText = ViewBindings.findChildViewById(rootView, id);
            if (indicatorText == null) {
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

            // Placed between lookups, so a bound view that is not a ConstraintLayout throws
            // ClassCastException here, before widget_header is checked.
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

            return new DashboardItemSmallCamAddBinding((ConstraintLayout) rootView, addingWidgetRadio,
                    deviceIcon, indicatorIcon, indicatorText, itemDisabledScreen, mainFrame, root,
                    widgetHeader, widgetSubtitle, widgetTitle);
        }
        // Runs only after a break. getResourceName converts the failing id into the name shown in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
