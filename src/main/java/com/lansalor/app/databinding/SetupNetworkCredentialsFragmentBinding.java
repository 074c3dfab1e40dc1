/*
 * Wraps the inflated network credentials screen and exposes its root LinearLayout, a name field
 * and a password field, with each field's TextInputLayout wrapper. Both inflate overloads build
 * the tree from R.layout.setup_network_credentials_fragment and pass it to bind. bind finds all
 * four children by id and only then calls the private constructor, so an instance never exists
 * with a missing view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class SetupNetworkCredentialsFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText networkName;

    @NonNull
    public final TextInputLayout networkNameContainer;

    @NonNull
    public final EditText networkPassword;

    @NonNull
    public final TextInputLayout networkPasswordContainer;

    /**
     * Private, so the only way to get an instance is bind, after every lookup has returned a
     * non-null view.
     */
    private SetupNetworkCredentialsFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull EditText networkName, @NonNull TextInputLayout networkNameContainer,
            @NonNull EditText networkPassword,
            @NonNull TextInputLayout networkPasswordContainer) {
        this.rootView = rootView;
        this.networkName = networkName;
        this.networkNameContainer = networkNameContainer;
        this.networkPassword = networkPassword;
        this.networkPasswordContainer = networkPasswordContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNetworkCredentialsFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNetworkCredentialsFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build matching layout params; attaching is
        // left to the next step. When attachToParent is true the parent must not be null, because
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.setup_network_credentials_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNetworkCredentialsFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Breaking out of this labeled block skips the return and leaves id holding the id that
        // failed; the code after the block turns that id into a name.
        missingId: {
            id = R.id.network_name;
            EditText networkName = ViewBindings.findChildViewById(rootView, id);
            if (networkName == null) {
                break missingId;
            }

            id = R.id.network_name_container;
            TextInputLayout networkNameContainer = ViewBindings.findChildViewById(rootView, id);
            if (networkNameContainer == null) {
                break missingId;
            }

            id = R.id.network_password;
            EditText networkPassword = ViewBindings.findChildViewById(rootView, id);
            if (networkPassword == null) {
                break missingId;
            }

            id = R.id.network_password_container;
            TextInputLayout networkPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (networkPasswordContainer == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after all four lookups succeed, so a root of
            // another type throws ClassCastException here rather than the missing-view error.
            return new SetupNetworkCredentialsFragmentBinding((LinearLayout) rootView, networkName,
                    networkNameContainer, networkPassword, networkPasswordContainer);
        }
        // getResourceName returns the full package:type/entry form. For example, if only the name
        // container is absent, id is still R.id.network_name_container and the message ends with
        // :id/network_name_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
