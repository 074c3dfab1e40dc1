/*
 * Wraps a layout whose root is a Toolbar and exposes five required child views as fields, so
 * callers can use them without their own id lookups. Both inflate overloads build the view tree
 * from R.layout.toolbar_locations and pass its root to bind. bind looks up each child by id and
 * returns a filled binding, or throws an exception naming the first id it could not find. Every
 * field is final and is set once in the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding for the "toolbar_locations" layout.
 */
public final class ToolbarLocationsBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which returns it already typed as Toolbar.
     */
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageView collapseIcon;

    @NonNull
    public final ImageView emergencyResponse;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final CircleImageView profile;

    @NonNull
    public final ConstraintLayout toolbarContent;

    private ToolbarLocationsBinding(@NonNull Toolbar rootView, @NonNull ImageView collapseIcon,
                                    @NonNull ImageView emergencyResponse, @NonNull TextView locationName,
                                    @NonNull CircleImageView profile, @NonNull ConstraintLayout toolbarContent) {
        this.rootView = rootView;
        this.collapseIcon = collapseIcon;
        this.emergencyResponse = emergencyResponse;
        this.locationName = locationName;
        this.profile = profile;
        this.toolbarContent = toolbarContent;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLocationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller must add getRoot() to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarLocationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // A given parent only lets the inflater build layout params for the root, and attaching
        // stays false here so the addView below is the single place that attaches. A parent is
        // required whenever attachToParent is true.
        View root = inflater.inflate(R.layout.toolbar_locations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarLocationsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still holding that id, and the code
        // after the block reports it. Lookups run in field order, so if collapse_icon is found but
        // emergency_response is not, the message names emergency_response and the later ids are
        // never checked.
        missingId: {
            id = R.id.collapse_icon;
            ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
            if (collapseIcon == null) {
                break missingId;
            }

            id = R.id.emergency_response;
            ImageView emergencyResponse = ViewBindings.findChildViewById(rootView, id);
            if (emergencyResponse == null) {
                break missingId;
            }

            id = R.id.location_name;
            TextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.profile;
            CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.toolbar_content;
            ConstraintLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContent == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root view is not a Toolbar, even when
            // every child was found.
            return new ToolbarLocationsBinding((Toolbar) rootView, collapseIcon, emergencyResponse, locationName,
                    profile, toolbarContent);
        }
        // Reached only through a break, so id is always the id whose lookup returned null, and the
        // resource name gives a readable form of it for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
