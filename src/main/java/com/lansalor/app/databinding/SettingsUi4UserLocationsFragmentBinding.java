package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding object for the layout "settings_ui4_user_locations_fragment" layout file.
 */
public final class SettingsUi4UserLocationsFragmentBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so the top element of the layout must be one.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ArloToolbar arloToolbar;

    @NonNull public final AutoHeightListView listView;

    @NonNull public final ProgressBar progressBar;

    /**
     * Only bind constructs this, and only after every lookup succeeded, so no field is ever null.
     */
    private SettingsUi4UserLocationsFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.listView = listView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate the layout without a parent.
     *
     * @param inflater The inflater to use.
     */
    @NonNull
    public static SettingsUi4UserLocationsFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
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
    public static SettingsUi4UserLocationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps root as the inflated view rather than parent, and bind wraps that view.
        // parent only supplies layout params here.
        View root = inflater.inflate(R.layout.settings_ui4_user_locations_fragment, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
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
    public static SettingsUi4UserLocationsFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups stop at the first null and leave id on that view, so the exception names it.
            // If arlo_toolbar and progress_bar are both absent, only arlo_toolbar is reported.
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

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new SettingsUi4UserLocationsFragmentBinding((ConstraintLayout) rootView,
                    arloToolbar, listView, progressBar);
        }
        // Turns the numeric id back into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
