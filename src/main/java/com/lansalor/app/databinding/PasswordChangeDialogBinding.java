/*
 * Holds typed references to the views of the password change dialog layout, whose root is a
 * ScrollView. The one-argument inflate calls the three-argument inflate, which inflates the layout
 * and passes the root to bind. bind looks up each child by id and calls the private constructor
 * only once all six are found, so no public field is ever null on a returned instance. Code that
 * already holds the inflated view can call bind directly.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.app.widget.PasswordValidationView;
import com.lansalor.ui.view.ArloButton;

public final class PasswordChangeDialogBinding implements ViewBinding {
    @NonNull
    public final ArloButton actionClose;

    @NonNull
    public final ArloButton passwordChangeButtonOk;

    @NonNull
    public final EditTextHintMaterial passwordChangeOld;

    @NonNull
    public final EditTextHintMaterial passwordChangePassword;

    @NonNull
    public final EditTextHintMaterial passwordChangeReenter;

    @NonNull
    public final PasswordValidationView passwordChangeValidator;

    /**
     * Root of the inflated layout, reachable only through getRoot rather than as a public field.
     */
    @NonNull
    private final ScrollView rootView;

    private PasswordChangeDialogBinding(@NonNull ScrollView rootView, @NonNull ArloButton actionClose,
            @NonNull ArloButton passwordChangeButtonOk,
            @NonNull EditTextHintMaterial passwordChangeOld,
            @NonNull EditTextHintMaterial passwordChangePassword,
            @NonNull EditTextHintMaterial passwordChangeReenter,
            @NonNull PasswordValidationView passwordChangeValidator) {
        this.rootView = rootView;
        this.actionClose = actionClose;
        this.passwordChangeButtonOk = passwordChangeButtonOk;
        this.passwordChangeOld = passwordChangeOld;
        this.passwordChangePassword = passwordChangePassword;
        this.passwordChangeReenter = passwordChangeReenter;
        this.passwordChangeValidator = passwordChangeValidator;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root comes back detached and without layout params taken
        // from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets a non-null parent supply layout params while the
        // adding is left to the step below. A null parent with attachToParent true fails on
        // addView with a NullPointerException.
        View root = inflater.inflate(R.layout.password_change_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordChangeDialogBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still set to the id it searched
        // for. The error below therefore names the first missing view, in the order checked here.
        missingId: {
            id = R.id.actionClose;
            ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
            if (actionClose == null) {
                break missingId;
            }

            id = R.id.password_change_button_ok;
            ArloButton passwordChangeButtonOk = ViewBindings.findChildViewById(rootView, id);
            if (passwordChangeButtonOk == null) {
                break missingId;
            }

            id = R.id.password_change_old;
            EditTextHintMaterial passwordChangeOld = ViewBindings.findChildViewById(rootView, id);
            if (passwordChangeOld == null) {
                break missingId;
            }

            id = R.id.password_change_password;
            EditTextHintMaterial passwordChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (passwordChangePassword == null) {
                break missingId;
            }

            id = R.id.password_change_reenter;
            EditTextHintMaterial passwordChangeReenter = ViewBindings.findChildViewById(rootView, id);
            if (passwordChangeReenter == null) {
                break missingId;
            }

            id = R.id.password_change_validator;
            PasswordValidationView passwordChangeValidator = ViewBindings.findChildViewById(rootView, id);
            if (passwordChangeValidator == null) {
                break missingId;
            }

            // The root is cast to ScrollView, so a layout whose root is another type throws
            // ClassCastException here even when every child was found.
            return new PasswordChangeDialogBinding((ScrollView) rootView, actionClose,
                    passwordChangeButtonOk, passwordChangeOld, passwordChangePassword,
                    passwordChangeReenter, passwordChangeValidator);
        }
        // Reached only after a lookup returned null. For example, if password_change_old is
        // absent, the first two lookups succeed and id is left at R.id.password_change_old, so the
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
