/*
 * Binds a container layout whose root is a FrameLayout with no named children. The inflate
 * overloads build R.layout.setup_new_base_fragment_fullscreen_container and pass it to bind, which
 * only checks for null and casts.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class SetupNewBaseFragmentFullscreenContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private SetupNewBaseFragmentFullscreenContainerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNewBaseFragmentFullscreenContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNewBaseFragmentFullscreenContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_new_base_fragment_fullscreen_container, parent, false);
        // A true flag requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNewBaseFragmentFullscreenContainerBinding bind(@NonNull View rootView) {
        // Despite the @NonNull annotation, a null root can still reach here at runtime. It is
        // rejected with a NullPointerException whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child is looked up, so the only failure after the null check is a ClassCastException
        // when the root is not a FrameLayout.
        return new SetupNewBaseFragmentFullscreenContainerBinding((FrameLayout) rootView);
    }
}
