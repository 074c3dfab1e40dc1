/*
 * Binds a one-view spinner item layout whose root is a text view. The inflate overloads build
 * R.layout.setup_new_spinner_item_layout and pass it to bind. bind exposes that same root view
 * both through getRoot and through the text1 field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupNewSpinnerItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ArloTextView rootView;

    /**
     * Refers to the same object as rootView; it is not a child of it.
     */
    @NonNull
    public final ArloTextView text1;

    private SetupNewSpinnerItemLayoutBinding(@NonNull ArloTextView rootView,
            @NonNull ArloTextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public ArloTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNewSpinnerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNewSpinnerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The flag is not given to the inflater; a true flag attaches the view below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.setup_new_spinner_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNewSpinnerItemLayoutBinding bind(@NonNull View rootView) {
        // Rejects a null root with a NullPointerException whose message is rootView, since the
        // annotation alone does not stop a null at runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // text1 is the root cast to the same type, not a looked-up child, so this method has no
        // missing-view case. A root of a different type throws ClassCastException here.
        ArloTextView text1 = (ArloTextView) rootView;

        return new SetupNewSpinnerItemLayoutBinding((ArloTextView) rootView, text1);
    }
}
