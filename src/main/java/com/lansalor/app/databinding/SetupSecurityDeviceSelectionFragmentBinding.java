/*
 * Binds the device selection screen's layout to a holder with its ConstraintLayout root and one
 * required RecyclerView. inflate creates the tree from setup_security_device_selection_fragment
 * and calls bind. bind returns a holder only when the list view is found, and throws with the id's
 * name otherwise.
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

/**
 * View binding for setup_security_device_selection_fragment.xml
 */
public final class SetupSecurityDeviceSelectionFragmentBinding implements ViewBinding {
    /**
     * Only reachable through getRoot. bind's cast requires the layout root to be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView deviceSelectionRecyclerView;

    private SetupSecurityDeviceSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView deviceSelectionRecyclerView) {
        this.rootView = rootView;
        this.deviceSelectionRecyclerView = deviceSelectionRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupSecurityDeviceSelectionFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupSecurityDeviceSelectionFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root. Attaching is done
        // below only when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.setup_security_device_selection_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupSecurityDeviceSelectionFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.device_selection_recyclerView;
            // Searched among the root's descendants only. If it is absent, the break skips
            // construction.
            RecyclerView deviceSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (deviceSelectionRecyclerView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException, not
            // with the missing-view error.
            return new SetupSecurityDeviceSelectionFragmentBinding((ConstraintLayout) rootView,
                    deviceSelectionRecyclerView);
        }
        // Only reached when the RecyclerView lookup fails, so the message always names
        // device_selection_recyclerView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
