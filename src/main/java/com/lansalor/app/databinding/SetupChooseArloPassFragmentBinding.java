/*
 * Wraps a layout with a ConstraintLayout root and a single RecyclerView child. bind looks the
 * child up by ID, and both inflate overloads call bind last.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupChooseArloPassFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null in every instance, because bind throws before construction when the list view is
     * absent.
     */
    @NonNull
    public final RecyclerView passRecyclerView;

    private SetupChooseArloPassFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView passRecyclerView) {
        this.rootView = rootView;
        this.passRecyclerView = passRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupChooseArloPassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupChooseArloPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then adds the view by hand when asked, so bind always gets the
        // layout root; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.setup_choose_arlo_pass_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupChooseArloPassFragmentBinding bind(@NonNull View rootView) {
        // With only one child there is no labeled block: the lookup and the failure check sit side
        // by side, and the message carries the resource name of pass_recyclerView.
        int id = R.id.pass_recyclerView;
        RecyclerView passRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (passRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if the root passed in is not a ConstraintLayout.
        return new SetupChooseArloPassFragmentBinding((ConstraintLayout) rootView, passRecyclerView);
    }
}
