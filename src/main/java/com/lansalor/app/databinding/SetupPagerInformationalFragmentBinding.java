/*
 * Binds an informational pager page whose root is the custom PagerWithAnimationConstraintLayout
 * and which has no named children. The inflate overloads create
 * R.layout.setup_pager_informational_fragment and pass it to bind. bind null-checks the root and
 * casts it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.pager.PagerWithAnimationConstraintLayout;

public final class SetupPagerInformationalFragmentBinding implements ViewBinding {
    /**
     * Typed as the custom layout class, so callers get its own API from getRoot without casting.
     */
    @NonNull
    private final PagerWithAnimationConstraintLayout rootView;

    private SetupPagerInformationalFragmentBinding(
            @NonNull PagerWithAnimationConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public PagerWithAnimationConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupPagerInformationalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupPagerInformationalFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_pager_informational_fragment, parent, false);
        // Attaching is done manually, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupPagerInformationalFragmentBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException whose message is rootView, since
        // @NonNull is not checked at runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The only other failure is a ClassCastException when the inflated root is not a
        // PagerWithAnimationConstraintLayout.
        return new SetupPagerInformationalFragmentBinding(
                (PagerWithAnimationConstraintLayout) rootView);
    }
}
