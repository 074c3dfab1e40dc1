/*
 * Gives typed access to a developer-option row that holds a switch, a text-input wrapper and its
 * edit text, all inside a LinearLayout root. inflate creates the row detached, optionally adds it
 * to a parent and hands it to bind. bind finds the three children in a fixed order and either
 * builds the binding or throws an exception naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding class for the layout file {@code view_allow_update_dev_option.xml}.
 */
public final class ViewAllowUpdateDevOptionBinding implements ViewBinding {

    /**
     * The same LinearLayout that getRoot returns; bind casts the supplied root view to this type.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view with the {@code allowUpdateSwitch} identifier.
     */
    @NonNull
    public final SwitchCompat allowUpdateSwitch;

    /**
     * The view with the {@code allowUpdateVersionEditText} identifier.
     */
    @NonNull
    public final EditText allowUpdateVersionEditText;

    /**
     * The view with the {@code allowUpdateVersionInput} identifier.
     */
    @NonNull
    public final TextInputLayout allowUpdateVersionInput;

    /**
     * Private, so instances come only from bind, after all three children have been found
     * non-null.
     */
    private ViewAllowUpdateDevOptionBinding(@NonNull LinearLayout rootView,
                                            @NonNull SwitchCompat allowUpdateSwitch,
                                            @NonNull EditText allowUpdateVersionEditText,
                                            @NonNull TextInputLayout allowUpdateVersionInput) {
        this.rootView = rootView;
        this.allowUpdateSwitch = allowUpdateSwitch;
        this.allowUpdateVersionEditText = allowUpdateVersionEditText;
        this.allowUpdateVersionInput = allowUpdateVersionInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ViewAllowUpdateDevOptionBinding} from {@link LayoutInflater}
     */
    @NonNull
    public static ViewAllowUpdateDevOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets no parent-derived layout params, and the caller must attach
        // it.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ViewAllowUpdateDevOptionBinding} from {@link LayoutInflater} and parent {@link ViewGroup}.
     */
    @NonNull
    public static ViewAllowUpdateDevOptionBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflates without attaching, so the row's own root is returned; parent, when given, only
        // shapes the layout params. If attachToParent is true, parent must be non-null, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.view_allow_update_dev_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} to its backing {@link ViewAllowUpdateDevOptionBinding}.
     */
    @NonNull
    public static ViewAllowUpdateDevOptionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Lookups run switch, edit text, input. Example: if allowUpdateVersionEditText is missing,
        // the switch was already found, id holds R.id.allowUpdateVersionEditText, and
        // allowUpdateVersionInput is never searched.
        missingId:
        {
            id = R.id.allowUpdateSwitch;
            SwitchCompat allowUpdateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (allowUpdateSwitch == null) {
                break missingId;
            }

            id = R.id.allowUpdateVersionEditText;
            EditText allowUpdateVersionEditText = ViewBindings.findChildViewById(rootView, id);
            if (allowUpdateVersionEditText == null) {
                break missingId;
            }

            id = R.id.allowUpdateVersionInput;
            // The edit text and its TextInputLayout wrapper are found by separate ids, so each
            // must carry its own id in the layout; being nested is not enough.
            TextInputLayout allowUpdateVersionInput = ViewBindings.findChildViewById(rootView, id);
            if (allowUpdateVersionInput == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, so a missing child is reported before a wrong root
            // type could raise a ClassCastException.
            return new ViewAllowUpdateDevOptionBinding((LinearLayout) rootView, allowUpdateSwitch,
                    allowUpdateVersionEditText, allowUpdateVersionInput);
        }
        // Reached only through a break; getResourceName converts id into a readable
        // package:id/name string for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
