/*
 * Binds the toolbar_layout layout, a Toolbar root holding back and save buttons and a title text.
 * inflate creates the view and passes it to bind. bind requires all three children, checked in the
 * order back, save, toolbar_title. It throws NullPointerException naming the first missing one,
 * and other bindings here reuse it for their included toolbars.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class ToolbarLayoutBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Button back;

    @NonNull
    public final Button save;

    @NonNull
    public final TextView toolbarTitle;

    private ToolbarLayoutBinding(@NonNull Toolbar rootView, @NonNull Button back,
                                 @NonNull Button save, @NonNull TextView toolbarTitle) {
        this.rootView = rootView;
        this.back = back;
        this.save = save;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; addView runs below only when requested, so parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup assigns id before searching, so a break leaves the missing view's resource
        // in id for the message after the block.
        missingId:
        {
            id = R.id.back;
            Button back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.save;
            Button save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The root must be a Toolbar, or the cast throws ClassCastException.
            return new ToolbarLayoutBinding((Toolbar) rootView, back, save, toolbarTitle);
        }
        // For example, a missing save button gives a message ending in id/save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
