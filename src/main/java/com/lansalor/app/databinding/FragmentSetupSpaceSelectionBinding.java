/*
 * Binds the fragment_setup_space_selection layout: a LinearLayout root holding an
 * AutoHeightListView and a TabLayout of spaces. Either inflate method builds the tree and calls
 * bind. bind finds the two views by ID in order and returns the binding, or throws, naming the
 * first ID absent.
 */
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
import com.google.android.material.tabs.TabLayout;

public final class FragmentSetupSpaceSelectionBinding implements ViewBinding {
    @NonNull
    public final AutoHeightListView listViewSetupSpaceSelection;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TabLayout tabLayoutSpaces;

    private FragmentSetupSpaceSelectionBinding(@NonNull LinearLayout rootView, @NonNull AutoHeightListView listViewSetupSpaceSelection, @NonNull TabLayout tabLayoutSpaces) {
        this.rootView = rootView;
        this.listViewSetupSpaceSelection = listViewSetupSpaceSelection;
        this.tabLayoutSpaces = tabLayoutSpaces;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupSpaceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupSpaceSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_space_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupSpaceSelectionBinding bind(@NonNull View rootView) {
        // i holds the ID of the current lookup. If listView_setup_space_selection is found but
        // tab_layout_spaces is not, i is R.id.tab_layout_spaces when the chain falls through, and
        // the message names it.
        int i = R.id.listView_setup_space_selection;
        AutoHeightListView listViewSetupSpaceSelection = (AutoHeightListView) ViewBindings.findChildViewById(rootView, R.id.listView_setup_space_selection);
        if (listViewSetupSpaceSelection != null) {
            i = R.id.tab_layout_spaces;
            TabLayout tabLayoutSpaces = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tab_layout_spaces);
            if (tabLayoutSpaces != null) {
                return new FragmentSetupSpaceSelectionBinding((LinearLayout) rootView, listViewSetupSpaceSelection, tabLayoutSpaces);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
