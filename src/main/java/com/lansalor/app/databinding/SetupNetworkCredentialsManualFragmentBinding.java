/*
 * Binds the manual network credentials screen: a LinearLayout root with name and password fields,
 * their TextInputLayout wrappers, and a checkbox. The inflate overloads create the tree from
 * R.layout.setup_network_credentials_manual_fragment and delegate to bind. bind checks five ids in
 * a fixed order and builds the object only when all five are found. Otherwise it throws with the
 * resource name of the first id that is missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.textfield.TextInputLayout;

public final class SetupNetworkCredentialsManualFragmentBinding implements ViewBinding {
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
     * Holds the only non-text control on this screen; it is required, so a layout without it
     * cannot be bound.
     */
    @NonNull
    public final CheckBox saveWifiCheckbox;

    private SetupNetworkCredentialsManualFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull EditText networkName, @NonNull TextInputLayout networkNameContainer,
            @NonNull EditText networkPassword, @NonNull TextInputLayout networkPasswordContainer,
            @NonNull CheckBox saveWifiCheckbox) {
        this.rootView = rootView;
        this.networkName = networkName;
        this.networkNameContainer = networkNameContainer;
        this.networkPassword = networkPassword;
        this.networkPasswordContainer = networkPasswordContainer;
        this.saveWifiCheckbox = saveWifiCheckbox;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupNetworkCredentialsManualFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as passing a null parent with attachToParent false: the view is inflated on its own
        // and left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupNetworkCredentialsManualFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, which always gets false; attaching happens
        // below through addView. This means a true flag with a null parent fails with
        // NullPointerException.
        View root = inflater.inflate(R.layout.setup_network_credentials_manual_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupNetworkCredentialsManualFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Each failed lookup breaks out of this block with id set to the id it was checking.
        // Falling through is therefore the only path to the exception below.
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

            // The checkbox is checked last. If it and the name field are both absent, the loop
            // stops at R.id.network_name, so the message names the name field and not the
            // checkbox.
            id = R.id.save_wifi_checkbox;
            CheckBox saveWifiCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (saveWifiCheckbox == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here. A different root type passes every
            // lookup and then throws ClassCastException.
            return new SetupNetworkCredentialsManualFragmentBinding((LinearLayout) rootView,
                    networkName, networkNameContainer, networkPassword, networkPasswordContainer,
                    saveWifiCheckbox);
        }
        // Turns the numeric id into its package:id/name string so the error names the missing view
        // instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
