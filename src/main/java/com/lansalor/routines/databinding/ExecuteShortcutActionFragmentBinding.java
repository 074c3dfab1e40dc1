/*
 * Binds the execute_shortcut_action_fragment layout, giving typed access to its title text and to
 * two included layouts, each wrapped in its own binding. Both inflate overloads end in bind. bind
 * looks up each required child by id in turn and builds the binding only when all are found. The
 * first missing view stops the lookup and raises NullPointerException naming its resource.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class ExecuteShortcutActionFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ListViewLayoutBinding listItems;

    @NonNull
    public final TextView title;

    @NonNull
    public final ToolbarLayoutBinding toolbar;

    private ExecuteShortcutActionFragmentBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull ListViewLayoutBinding listItems, @NonNull TextView title,
                                                 @NonNull ToolbarLayoutBinding toolbar) {
        this.rootView = rootView;
        this.listItems = listItems;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExecuteShortcutActionFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExecuteShortcutActionFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the view is added below only when asked, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.execute_shortcut_action_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExecuteShortcutActionFragmentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id first, so a break leaves id holding the missing view's resource for
        // the message after the block.
        missingId:
        {
            id = R.id.list_items;
            View listItems = ViewBindings.findChildViewById(rootView, id);
            if (listItems == null) {
                break missingId;
            }
            // The included list view is handed to ListViewLayoutBinding.bind to get a binding for
            // its own children.
            ListViewLayoutBinding binding_listItems = ListViewLayoutBinding.bind(listItems);

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar include gets its own ToolbarLayoutBinding, which checks for back, save
            // and toolbar_title inside it.
            ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new ExecuteShortcutActionFragmentBinding((ConstraintLayout) rootView,
                    binding_listItems, title, binding_toolbar);
        }
        // getResourceName gives the full package:type/entry name, so a missing title yields a
        // message ending in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
