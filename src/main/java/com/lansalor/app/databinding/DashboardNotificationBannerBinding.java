/*
 * Gives typed access to the views of the dashboard_notification_banner layout. The layout is
 * inflated straight into a caller-supplied parent, and that parent is then bound. The banner's
 * children become children of the parent, and getRoot returns the parent itself. bind finds seven
 * children, including two Barrier helpers, by id in a fixed order, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardNotificationBannerBinding implements ViewBinding {
    /**
     * Typed as plain View and never cast, so it holds exactly the view passed to bind. After
     * inflate, that is the parent.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Button armNow;

    @NonNull
    public final Barrier buttonBarrier;

    @NonNull
    public final TextView countdown;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final Barrier iconBarrier;

    @NonNull
    public final ImageView iconForward;

    @NonNull
    public final TextView message;

    /**
     * Private, so instances come only from bind with every lookup non-null.
     */
    private DashboardNotificationBannerBinding(@NonNull View rootView, @NonNull Button armNow,
            @NonNull Barrier buttonBarrier, @NonNull TextView countdown, @NonNull ImageView icon,
            @NonNull Barrier iconBarrier, @NonNull ImageView iconForward,
            @NonNull TextView message) {
        this.rootView = rootView;
        this.armNow = armNow;
        this.buttonBarrier = buttonBarrier;
        this.countdown = countdown;
        this.icon = icon;
        this.iconBarrier = iconBarrier;
        this.iconForward = iconForward;
        this.message = message;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no parentless overload because the layout's views are inflated into the parent. The
     * explicit check fails fast with "parent" before any inflation happens.
     */
    @NonNull
    public static DashboardNotificationBannerBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, the two-argument inflate attaches the inflated content to it.
        // That is why the parent, and not the return value, is bound next.
        inflater.inflate(R.layout.dashboard_notification_banner, parent);
        return bind(parent);
    }

    /**
     * Accepts any View with no cast, so a view of any type can be bound as long as all seven ids
     * resolve under it. Example: if icon is missing, the lookups for arm_now, button_barrier and
     * countdown succeed, id ends as R.id.icon, and icon_barrier onward are skipped.
     */
    @NonNull
    public static DashboardNotificationBannerBinding bind(@NonNull View rootView) {
        // Each lookup stores its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.arm_now;
            Button armNow = ViewBindings.findChildViewById(rootView, id);
            if (armNow == null) {
                break missingId;
            }

            id = R.id.button_barrier;
            Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
            if (buttonBarrier == null) {
                break missingId;
            }

            id = R.id.countdown;
            TextView countdown = ViewBindings.findChildViewById(rootView, id);
            if (countdown == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon_barrier;
            Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
            if (iconBarrier == null) {
                break missingId;
            }

            id = R.id.icon_forward;
            ImageView iconForward = ViewBindings.findChildViewById(rootView, id);
            if (iconForward == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            return new DashboardNotificationBannerBinding(rootView, armNow, buttonBarrier,
                    countdown, icon, iconBarrier, iconForward, message);
        }
        // Reached only through a break. The failed id becomes its resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
