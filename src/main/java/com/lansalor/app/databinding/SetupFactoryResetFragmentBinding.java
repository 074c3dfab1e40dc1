/*
 * Wraps the inflated factory-reset setup layout, whose root is a ScrollView, and exposes one
 * required LinearLayout inside it. Both inflate overloads end in bind. bind looks that child up
 * under the root and throws a NullPointerException naming the id when the layout lacks it, so a
 * binding never holds a null view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupFactoryResetFragmentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Found by bind below the root and checked for null before the constructor runs.
     */
    @NonNull
    public final LinearLayout setupBaseFragmentBottomContent;

    private SetupFactoryResetFragmentBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout setupBaseFragmentBottomContent) {
        this.rootView = rootView;
        this.setupBaseFragmentBottomContent = setupBaseFragmentBottomContent;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupFactoryResetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupFactoryResetFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is done by hand below, so root is always the inflated layout and never the
        // parent. attachToParent set to true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.setup_factory_reset_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupFactoryResetFragmentBinding bind(@NonNull View rootView) {
        LinearLayout setupBaseFragmentBottomContent = ViewBindings.findChildViewById(rootView, R.id.setup_base_fragment_bottom_content);
        if (setupBaseFragmentBottomContent == null) {
            String missingId =
                    rootView.getResources().getResourceName(R.id.setup_base_fragment_bottom_content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout's root to really be a ScrollView; any other root type
        // throws ClassCastException here.
        return new SetupFactoryResetFragmentBinding((ScrollView) rootView,
                setupBaseFragmentBottomContent);
    }
}
