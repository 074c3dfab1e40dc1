/*
 * Binds the fragment_setup_security_hub_name_the_pin layout: a FrameLayout root with a text field
 * and its TextInputLayout. inflate builds the tree and calls bind, which looks up both IDs and
 * either builds the binding or throws, naming the one not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSetupSecurityHubNameThePinBinding implements ViewBinding {
    @NonNull
    public final EditText etPinName;
    @NonNull
    public final TextInputLayout nameContainer;
    @NonNull
    private final FrameLayout rootView;

    private FragmentSetupSecurityHubNameThePinBinding(@NonNull FrameLayout rootView, @NonNull EditText etPinName, @NonNull TextInputLayout nameContainer) {
        this.rootView = rootView;
        this.etPinName = etPinName;
        this.nameContainer = nameContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupSecurityHubNameThePinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupSecurityHubNameThePinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_security_hub_name_the_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupSecurityHubNameThePinBinding bind(@NonNull View rootView) {
        // i tracks the ID under lookup. If etPinName is missing, the throw names etPinName and
        // name_container is not searched; if only name_container is missing, that ID is named
        // instead.
        int i = R.id.etPinName;
        EditText etPinName = (EditText) ViewBindings.findChildViewById(rootView, R.id.etPinName);
        if (etPinName != null) {
            i = R.id.name_container;
            TextInputLayout nameContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.name_container);
            if (nameContainer != null) {
                // Both views were found; the FrameLayout cast throws ClassCastException if the
                // root is another type.
                return new FragmentSetupSecurityHubNameThePinBinding((FrameLayout) rootView, etPinName, nameContainer);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
