/*
 * Wraps the small left pointer layout, which needs no child references, so the binding holds only
 * the LinearLayout root. inflate and bind exist to give this layout the same entry points as the
 * others.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class PointerLeftSmallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private PointerLeftSmallBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PointerLeftSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PointerLeftSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pointer_left_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PointerLeftSmallBinding bind(@NonNull View rootView) {
        // Rejects a null root with a NullPointerException naming "rootView", rather than failing
        // inside the cast or the constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new PointerLeftSmallBinding((LinearLayout) rootView);
    }
}
