/*
 * Dialog fragment for changing the account password. The user enters the current password, a new
 * one and the new one again, and OK passes the current and new values to a
 * PasswordChangeDialogCallback. Every edit to these fields re-runs refresh, which decides whether
 * OK is enabled. Edits to the new field also update a PasswordValidationView, which is shown only
 * while that field has focus. The validation panel's checks do not affect OK. OK leaves the dialog
 * open, so the caller decides when to dismiss it. The close button dismisses without reporting.
 */
package com.lansalor.app.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lansalor.app.R;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.widget.dialog.ConstraintHeightDialogFragment;
import com.lansalor.logger.ArloLog;

/**
 * Password change dialog for user profile screen.
 */
public class PasswordChangeDialog extends ConstraintHeightDialogFragment implements View.OnClickListener {

    private final static String TAG = "PasswordChangeDialog";

    private EditTextHintMaterial mEditTextCurrentPassword;
    private EditTextHintMaterial mEditTextNewPassword;
    private EditTextHintMaterial mEditTextReenterPassword;
    private PasswordValidationView mValidationView;
    private View mButtonOk;
    private PasswordChangeDialogCallback mCallback;


    /**
     * Kept public and argument-free because the framework recreates fragments through this
     * constructor.
     */
    public PasswordChangeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.password_change_dialog, null, false);

        mEditTextCurrentPassword = v.findViewById(R.id.password_change_old);
        mEditTextCurrentPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });

        mValidationView = v.findViewById(R.id.password_change_validator);
        // Gives the checklist its state for an empty password before any typing.
        mValidationView.update("");

        mEditTextNewPassword = v.findViewById(R.id.password_change_password);
        // The checklist takes space only while the new-password field is being edited.
        mEditTextNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mValidationView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        mEditTextReenterPassword = v.findViewById(R.id.password_change_reenter);
        mEditTextReenterPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refresh();
            }
        });

        // This watcher first updates the checklist and then re-checks OK, so both stay in step
        // with each keystroke in the new field.
        mEditTextNewPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mValidationView.update(s.toString());
                refresh();
            }
        });

        mButtonOk = v.findViewById(R.id.password_change_button_ok);
        mButtonOk.setOnClickListener(this);

        v.findViewById(R.id.actionClose).setOnClickListener(this);

        // Sets OK's starting state. With all fields empty, the current-password test fails and OK
        // starts disabled.
        refresh();
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            ArloLog.w(TAG, "Exception when requesting FEATURE_NO_TITLE");
        }

        return dialog;
    }

    /**
     * Click listener.
     * @param v {@link View} - view clicked
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionClose) {
            dismiss();
        } else if (id == R.id.password_change_button_ok) {
            // Without a callback, OK does nothing. In both cases the dialog stays open.
            if (mCallback != null) {
                String oldPassword = mEditTextCurrentPassword.getText();
                String newPassword = mEditTextNewPassword.getText();
                mCallback.onPasswordChange(oldPassword, newPassword);
            }
        }

    }

    /**
     * Recalculate content and layout of the dialog.
     */
    private void refresh() {
        // verify the current input
        // enable/disable the 'ok' button.
        boolean enable = true;
        // 1. all the field must be filled
        enable &= !mEditTextCurrentPassword.getText().isEmpty();
        // The re-entered field is not tested for emptiness on its own; the match rule below covers
        // it once the new field is non-empty.
        enable &= !mEditTextNewPassword.getText().isEmpty();
        // 2. new and reenter fields must match
        enable &= mEditTextNewPassword.getText().equals(mEditTextReenterPassword.getText());

        mButtonOk.setEnabled(enable);
    }

    /**
     * Sets the callback to be called upon the 'ok' event.
     * @param callback {@link PasswordChangeDialogCallback}
     */
    public void setCallback(PasswordChangeDialogCallback callback) {
        mCallback = callback;
    }
}
