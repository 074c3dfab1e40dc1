/*
 * Wraps the left pointer layout, whose root is a LinearLayout, with no child lookups. The single
 * public field is the root itself, so it and getRoot return the same view.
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

public final class PointerLeftBinding implements ViewBinding {
    @NonNull
    public final LinearLayout pointerBottomLeft;

    @NonNull
    private final LinearLayout rootView;

    private PointerLeftBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout pointerBottomLeft) {
        this.rootView = rootView;
        this.pointerBottomLeft = pointerBottomLeft;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PointerLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PointerLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pointer_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PointerLeftBinding bind(@NonNull View rootView) {
        // A null rootView fails here with a NullPointerException whose message is just "rootView",
        // before any cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The pointer field is the root cast to LinearLayout; a root of another type throws
        // ClassCastException.
        LinearLayout pointerBottomLeft = (LinearLayout) rootView;
        return new PointerLeftBinding((LinearLayout) rootView, pointerBottomLeft);
    }
}
