/*
 * Screen that changes the account email. The user enters a new address and the password, the
 * request goes out through HttpApi, and on success the flow moves to VerifyEmailActivity in a
 * fresh task. Text watchers on both fields keep the continue button enabled only while both fields
 * are filled and valid. onLoading swaps the button for a progress bar while the request runs, and
 * the running request is kept in mChangeEmailTask so that onStop can cancel it.
 */
package com.lansalor.app.setupnew.createaccount;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.EditTextHintMaterial;

public class ChangeEmailActivity extends BaseCreateAccountActivity {

    /**
     * Non-null only while a change request is in flight; it is cleared by the callback or by
     * onStop.
     */
    private AsyncTask mChangeEmailTask;

    private EditTextHintMaterial mEmailEditText;
    private EditTextHintMaterial mPasswordEditText;
    private ArloButton mContinueButton;
    private View mProgressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_email);

        setTitle(R.string.setup_acct_activity_change_email_address);

        mEmailEditText = findViewById(R.id.create_account_change_email_edittext);
        mEmailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });
        mEmailEditText.requestFocusIntoEditText();
        showSoftKeyboard();

        mPasswordEditText = findViewById(R.id.create_account_change_email_password_edittext);
        mPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });

        mContinueButton = findViewById(R.id.create_account_change_email_continue_button);
        mContinueButton.setOnClickListener(v -> onDataEntered(mEmailEditText.getText(), mPasswordEditText.getText()));
        mProgressBar = findViewById(R.id.create_account_change_email_progressbar);

        enableKeyboardHidingOnTouch();
        // Sets the initial button state, since the watchers fire only after the text changes.
        updateContinueButton();
    }

    private void onDataEntered(final String email, final String password) {
        onLoading(true);
        // The callback clears the task reference and restores the form before acting on the
        // result; a failure is shown through VuezoneModel.reportUIError with the server's message.
        mChangeEmailTask = HttpApi.getInstance().changeEmail(password, email, this, (isSuccessful, status, responseMessage) -> {
            mChangeEmailTask = null;
            onLoading(false);

            if (isSuccessful) {
                onEmailChanged(email, password);
            } else {
                VuezoneModel.reportUIError(null, responseMessage);
            }
        });
    }

    private void onEmailChanged(String email, String password) {
        Intent intent = new Intent(ChangeEmailActivity.this, VerifyEmailActivity.class);
        // The email is lowercased for the next screen, while the password is passed unchanged.
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", email.toLowerCase());
        intent.putExtra("com.lansalor.app.ACCOUNT_PASSWORD", password);
        // The registration-success flag is forwarded only if this activity was started with it,
        // and it keeps its value.
        if (getIntent().hasExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS")) {
            intent.putExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", getIntent().getBooleanExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", false));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // close all the previous activity
        startActivity(intent);
    }

    private void onLoading(boolean isLoading) {
        mContinueButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mEmailEditText.setEnabled(!isLoading);
        mPasswordEditText.setEnabled(!isLoading);
    }

    /**
     * All four checks must pass; an empty field disables the button even if it would count as
     * valid.
     */
    private void updateContinueButton() {
        mContinueButton.setEnabled(!mEmailEditText.isEmpty() && mEmailEditText.isInputValid() &&
                !mPasswordEditText.isEmpty() && mPasswordEditText.isInputValid());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Make sure if an async task is running, we cancel it.
        if (mChangeEmailTask != null)
        {
            mChangeEmailTask.cancel(true);
            mChangeEmailTask = null;
        }

        // Resets the form, so returning to the screen after a cancelled request shows the button
        // again rather than the progress bar.
        onLoading(false);
    }
}
