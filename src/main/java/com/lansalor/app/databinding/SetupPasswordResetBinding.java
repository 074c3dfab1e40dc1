/*
 * Binds the password reset screen: a LinearLayout root holding a reset button, an EditTextVerified
 * email field inside a TextInputLayout, and help and title text views. The inflate overloads
 * create R.layout.setup_password_reset and hand it to bind. bind resolves the five ids in a fixed
 * order and builds the binding only when all are present. Otherwise it throws with the resource
 * name of the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.textfield.TextInputLayout;

public final class SetupPasswordResetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloButton setupPasswordResetBtn;

    /**
     * Typed as EditTextVerified, so bind requires that exact class or a subclass under this id for
     * the field to be usable without a cast.
     */
    @NonNull
    public final EditTextVerified setupPasswordResetEmail;

    /**
     * The wrapper is a separate required child with its own id; bind does not check that it
     * contains the email field.
     */
    @NonNull
    public final TextInputLayout setupPasswordResetEmailContainer;

    @NonNull
    public final ArloTextView setupPasswordResetHelp;

    @NonNull
    public final ArloTextView setupPasswordResetTitle;

    /**
     * Only bind calls this, and only after each of the five views has been found.
     */
    private SetupPasswordResetBinding(@NonNull LinearLayout rootView,
            @NonNull ArloButton setupPasswordResetBtn,
            @NonNull EditTextVerified setupPasswordResetEmail,
            @NonNull TextInputLayout setupPasswordResetEmailContainer,
            @NonNull ArloTextView setupPasswordResetHelp,
            @NonNull ArloTextView setupPasswordResetTitle) {
        this.rootView = rootView;
        this.setupPasswordResetBtn = setupPasswordResetBtn;
        this.setupPasswordResetEmail = setupPasswordResetEmail;
        this.setupPasswordResetEmailContainer = setupPasswordResetEmailContainer;
        this.setupPasswordResetHelp = setupPasswordResetHelp;
        this.setupPasswordResetTitle = setupPasswordResetTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupPasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to a null parent with attachToParent false, so the view is neither attached
        // nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupPasswordResetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater; the view is attached below, which needs
        // a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.setup_password_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupPasswordResetBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // A break leaves this block with id holding the lookup that failed; the block otherwise
        // always ends in the return.
        missingId: {
            id = R.id.setup_password_reset_btn;
            ArloButton setupPasswordResetBtn = ViewBindings.findChildViewById(rootView, id);
            if (setupPasswordResetBtn == null) {
                break missingId;
            }

            // If both the button and the email field are missing, the method already stopped at
            // setup_password_reset_btn, so the message names the button.
            id = R.id.setup_password_reset_email;
            EditTextVerified setupPasswordResetEmail = ViewBindings.findChildViewById(rootView, id);
            if (setupPasswordResetEmail == null) {
                break missingId;
            }

            id = R.id.setup_password_reset_email_container;
            TextInputLayout setupPasswordResetEmailContainer = ViewBindings.findChildViewById(rootView, id);
            if (setupPasswordResetEmailContainer == null) {
                break missingId;
            }

            id = R.id.setup_password_reset_help;
            ArloTextView setupPasswordResetHelp = ViewBindings.findChildViewById(rootView, id);
            if (setupPasswordResetHelp == null) {
                break missingId;
            }

            // The title is looked up last even though it is declared last; lookup order, not
            // layout order, decides which missing id is reported.
            id = R.id.setup_password_reset_title;
            ArloTextView setupPasswordResetTitle = ViewBindings.findChildViewById(rootView, id);
            if (setupPasswordResetTitle == null) {
                break missingId;
            }

            // The cast of the root to LinearLayout happens only after every lookup succeeds, so a
            // wrong root type surfaces as ClassCastException here.
            return new SetupPasswordResetBinding((LinearLayout) rootView, setupPasswordResetBtn,
                    setupPasswordResetEmail, setupPasswordResetEmailContainer,
                    setupPasswordResetHelp, setupPasswordResetTitle);
        }
        // For example, a layout without the help text gives a message ending
        // :id/setup_password_reset_help.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
