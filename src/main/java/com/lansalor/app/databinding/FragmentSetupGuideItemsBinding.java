/*
 * Binds the fragment_setup_guide_items layout, whose root view is itself the RecyclerView, so
 * there are no child lookups: inflate builds the tree and bind wraps it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class FragmentSetupGuideItemsBinding implements ViewBinding {
    @NonNull
    public final RecyclerView rvGuideItems;
    /**
     * rvGuideItems and rootView refer to the same object, because bind passes the one view for
     * both.
     */
    @NonNull
    private final RecyclerView rootView;

    private FragmentSetupGuideItemsBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvGuideItems) {
        this.rootView = rootView;
        this.rvGuideItems = rvGuideItems;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupGuideItemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupGuideItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_guide_items, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupGuideItemsBinding bind(@NonNull View rootView) {
        // The root is the only view needed, so the only failure checked here is a null argument,
        // reported as a NullPointerException with the message rootView. A root that is not a
        // RecyclerView fails the cast with ClassCastException instead.
        if (rootView != null) {
            RecyclerView rvGuideItems = (RecyclerView) rootView;
            return new FragmentSetupGuideItemsBinding((RecyclerView) rootView, rvGuideItems);
        }
        throw new NullPointerException("rootView");
    }
}
