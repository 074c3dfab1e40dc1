/*
 * Binds one item layout whose root is a RelativeLayout and which holds three text views and two
 * image views. It can be used on its own through inflate, and SetupConnectionTypeFragmentBinding
 * also calls bind once per included item, so the same five IDs must exist under each item root.
 * bind finds the five children in order and throws NullPointerException with the first missing
 * ID's resource name; otherwise every public field is non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupConnectionTypeItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as AppCompatTextView, so only the AppCompat text API is available here without a cast.
     */
    @NonNull
    public final AppCompatTextView setupConnectionTypeDescription;

    @NonNull
    public final ImageView setupConnectionTypeImage;

    @NonNull
    public final ImageView setupConnectionTypeImageNext;

    /**
     * Required like the others: bind fails if the layout omits this view, whatever visibility the
     * view is given.
     */
    @NonNull
    public final AppCompatTextView setupConnectionTypeNoteQplusOnly;

    @NonNull
    public final AppCompatTextView setupConnectionTypeTitle;

    private SetupConnectionTypeItemBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView setupConnectionTypeDescription,
            @NonNull ImageView setupConnectionTypeImage,
            @NonNull ImageView setupConnectionTypeImageNext,
            @NonNull AppCompatTextView setupConnectionTypeNoteQplusOnly,
            @NonNull AppCompatTextView setupConnectionTypeTitle) {
        this.rootView = rootView;
        this.setupConnectionTypeDescription = setupConnectionTypeDescription;
        this.setupConnectionTypeImage = setupConnectionTypeImage;
        this.setupConnectionTypeImageNext = setupConnectionTypeImageNext;
        this.setupConnectionTypeNoteQplusOnly = setupConnectionTypeNoteQplusOnly;
        this.setupConnectionTypeTitle = setupConnectionTypeTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupConnectionTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupConnectionTypeItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the item root; with attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.setup_connection_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupConnectionTypeItemBinding bind(@NonNull View rootView) {
        // When the fragment binding calls this, rootView is one included item view and the lookups
        // stay inside it, so the three items never pick up each other's children.
        int id;
        missingId: {
            id = R.id.setup_connection_type_description;
            AppCompatTextView setupConnectionTypeDescription = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeDescription == null) {
                break missingId;
            }

            id = R.id.setup_connection_type_image;
            ImageView setupConnectionTypeImage = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeImage == null) {
                break missingId;
            }

            id = R.id.setup_connection_type_image_next;
            ImageView setupConnectionTypeImageNext = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeImageNext == null) {
                break missingId;
            }

            id = R.id.setup_connection_type_note_qplus_only;
            AppCompatTextView setupConnectionTypeNoteQplusOnly = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeNoteQplusOnly == null) {
                break missingId;
            }

            id = R.id.setup_connection_type_title;
            AppCompatTextView setupConnectionTypeTitle = ViewBindings.findChildViewById(rootView, id);
            if (setupConnectionTypeTitle == null) {
                break missingId;
            }

            // This RelativeLayout cast is why every included item root in the fragment layout must
            // be a RelativeLayout.
            return new SetupConnectionTypeItemBinding((RelativeLayout) rootView,
                    setupConnectionTypeDescription, setupConnectionTypeImage,
                    setupConnectionTypeImageNext, setupConnectionTypeNoteQplusOnly,
                    setupConnectionTypeTitle);
        }
        // For example, if setup_connection_type_image_next is absent, the description and image
        // are found, the third check breaks, and the message names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
