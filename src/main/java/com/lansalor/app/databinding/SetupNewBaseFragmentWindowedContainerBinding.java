/*
 * Binds a container layout whose root is a CardView and which has no named children. The inflate
 * overloads create R.layout.setup_new_base_fragment_windowed_container and hand it to bind, which
 * checks for null and then casts the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class SetupNewBaseFragmentWindowedContainerBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    private SetupNewBaseFragmentWindowedContainerBinding(@NonNull CardView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNewBaseFragmentWindowedContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the card gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNewBaseFragmentWindowedContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setup_new_base_fragment_windowed_container, parent, false);
        // Attaching is done here rather than by the inflater, so a true flag with a null parent
        // throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNewBaseFragmentWindowedContainerBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so a null root is caught here with a
        // NullPointerException whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must itself be a CardView or this cast throws ClassCastException; there are no
        // children to check.
        return new SetupNewBaseFragmentWindowedContainerBinding((CardView) rootView);
    }
}
