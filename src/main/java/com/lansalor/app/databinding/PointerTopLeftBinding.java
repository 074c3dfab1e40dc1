/*
 * Wraps the top-left pointer layout, whose LinearLayout root is also exposed as the single public
 * field. No child lookups are done, so bind fails only on a null root or a root of the wrong type.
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

public final class PointerTopLeftBinding implements ViewBinding {
    @NonNull
    public final LinearLayout pointerTopLeft;

    @NonNull
    private final LinearLayout rootView;

    private PointerTopLeftBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout pointerTopLeft) {
        this.rootView = rootView;
        this.pointerTopLeft = pointerTopLeft;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PointerTopLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PointerTopLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pointer_top_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PointerTopLeftBinding bind(@NonNull View rootView) {
        // A null root throws a NullPointerException with the message "rootView" before anything is
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The public field and the root are the same object; the cast throws ClassCastException
        // unless the root is a LinearLayout.
        LinearLayout pointerTopLeft = (LinearLayout) rootView;
        return new PointerTopLeftBinding((LinearLayout) rootView, pointerTopLeft);
    }
}
