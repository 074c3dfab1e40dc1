/*
 * Binds the geofence_edit_fragment layout, exposing its list view, its toolbar and an included
 * progress layout through a nested binding. inflate creates the view tree and passes it to bind.
 * bind checks list, progressLayout and toolbar in that order and throws NullPointerException with
 * the resource name of the first one absent.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class GeofenceEditFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AutoHeightListView list;

    @NonNull
    public final ProgressLayoutBinding progressLayout;

    @NonNull
    public final Toolbar toolbar;

    private GeofenceEditFragmentBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull AutoHeightListView list,
                                        @NonNull ProgressLayoutBinding progressLayout,
                                        @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.list = list;
        this.progressLayout = progressLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GeofenceEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GeofenceEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; addView runs only on request, so a null parent with
        // attachToParent true throws.
        View root = inflater.inflate(R.layout.geofence_edit_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GeofenceEditFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup breaks out with id still set to the view it was looking for, which the
        // code after the block reports.
        missingId:
        {
            id = R.id.list;
            // The found view is returned already typed as AutoHeightListView, so the layout must
            // declare that class under this id.
            AutoHeightListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.progressLayout;
            View progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            // The included progress layout is wrapped by ProgressLayoutBinding.bind rather than
            // stored as a plain view.
            ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Succeeds only after all three lookups pass; the root must be a ConstraintLayout or
            // the cast throws ClassCastException.
            return new GeofenceEditFragmentBinding((ConstraintLayout) rootView, list,
                    binding_progressLayout, toolbar);
        }
        // For example, if progressLayout is missing the message ends in id/progressLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
