package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding object for the layout "settings_ui4_location_extra_fragment" layout file.
 */
public final class SettingsUi4LocationExtraFragmentBinding implements ViewBinding {
    /**
     * bind casts the root to LinearLayout, so the top element of the layout must be one; any other
     * root type throws ClassCastException there.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final ArloToolbar arloToolbar;

    @NonNull public final AutoHeightListView listView;

    private SettingsUi4LocationExtraFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listView) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.listView = listView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     *
     * @param inflater The inflater to use.
     */
    @NonNull
    public static SettingsUi4LocationExtraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate the layout, optionally attaching it to the given parent.
     *
     * @param inflater The inflater to use.
     * @param parent The parent to attach to, if requested.
     * @param attachToParent Whether to add the inflated view to the parent.
     */
    @NonNull
    public static SettingsUi4LocationExtraFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root; true would return parent, and
        // bind would then search and cast the wrong view. parent still supplies layout params.
        View root = inflater.inflate(R.layout.settings_ui4_location_extra_fragment, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind an existing view to a new binding object.
     *
     * @param rootView The view to wrap.
     */
    @NonNull
    public static SettingsUi4LocationExtraFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id always holds the last id tried, so a break names the first view found missing, in
            // this order.
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            id = R.id.list_view;
            AutoHeightListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            return new SettingsUi4LocationExtraFragmentBinding((LinearLayout) rootView, arloToolbar,
                    listView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
