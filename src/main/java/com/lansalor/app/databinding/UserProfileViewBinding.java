/*
 * Binds a layout rooted in a ConstraintLayout and exposes five required children: two text views,
 * two image views and a circular image. The inflate overloads build the tree from
 * R.layout.user_profile_view and pass its root to bind. bind looks up each child by id in field
 * order and returns a binding only when all five are present. Otherwise it throws an exception
 * naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A view binding for the "user_profile_view" layout.
 */
public final class UserProfileViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView listItemImageEdit;

    @NonNull
    public final ImageView listItemImageNext;

    @NonNull
    public final TextView name;

    /**
     * Typed as CircleImageView, so the view under R.id.picture must be of that class or the
     * lookup's cast fails.
     */
    @NonNull
    public final CircleImageView picture;

    private UserProfileViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
                                   @NonNull ImageView listItemImageEdit, @NonNull ImageView listItemImageNext,
                                   @NonNull TextView name, @NonNull CircleImageView picture) {
        this.rootView = rootView;
        this.description = description;
        this.listItemImageEdit = listItemImageEdit;
        this.listItemImageNext = listItemImageNext;
        this.name = name;
        this.picture = picture;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attaching, so the caller adds getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserProfileViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // A parent, if given, only provides layout params, and it must be non-null whenever
        // attachToParent is true because of the addView below.
        View root = inflater.inflate(R.layout.user_profile_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id set to that id. For example, if
        // description is found and list_item_image_edit is not, the exception names
        // list_item_image_edit and the last three lookups never run.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.list_item_image_edit;
            ImageView listItemImageEdit = ViewBindings.findChildViewById(rootView, id);
            if (listItemImageEdit == null) {
                break missingId;
            }

            id = R.id.list_item_image_next;
            ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
            if (listItemImageNext == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.picture;
            CircleImageView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all lookups succeed, and any other
            // root class throws ClassCastException.
            return new UserProfileViewBinding((ConstraintLayout) rootView, description, listItemImageEdit,
                    listItemImageNext, name, picture);
        }
        // Only a break reaches this line, so id always names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
