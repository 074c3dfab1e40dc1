/*
 * Binds the fragment_setup_nfc_name_the_pass layout: a LinearLayout root holding a text field, the
 * TextInputLayout around it and a hint text. The inflate methods build the tree and hand it to
 * bind. bind looks up the three views by ID in order and either builds the binding or throws,
 * naming the first ID it could not find.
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
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSetupNfcNameThePassBinding implements ViewBinding {
    @NonNull
    public final EditText etPassName;
    @NonNull
    public final TextInputLayout nameContainer;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ArloTextView setupTextHint;

    private FragmentSetupNfcNameThePassBinding(@NonNull LinearLayout rootView, @NonNull EditText etPassName, @NonNull TextInputLayout nameContainer, @NonNull ArloTextView setupTextHint) {
        this.rootView = rootView;
        this.etPassName = etPassName;
        this.nameContainer = nameContainer;
        this.setupTextHint = setupTextHint;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSetupNfcNameThePassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupNfcNameThePassBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_setup_nfc_name_the_pass, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupNfcNameThePassBinding bind(@NonNull View rootView) {
        // i always holds the ID being looked up, so the throw below names it. For example, if
        // etPassName is found but name_container is not, the message names name_container and
        // setup_text_hint is never searched.
        int i = R.id.etPassName;
        EditText etPassName = (EditText) ViewBindings.findChildViewById(rootView, R.id.etPassName);
        if (etPassName != null) {
            i = R.id.name_container;
            TextInputLayout nameContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.name_container);
            if (nameContainer != null) {
                i = R.id.setup_text_hint;
                ArloTextView setupTextHint = (ArloTextView) ViewBindings.findChildViewById(rootView, R.id.setup_text_hint);
                if (setupTextHint != null) {
                    // Reached only when all three lookups succeed; the LinearLayout cast throws
                    // ClassCastException if the root is another type.
                    return new FragmentSetupNfcNameThePassBinding((LinearLayout) rootView, etPassName, nameContainer, setupTextHint);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
