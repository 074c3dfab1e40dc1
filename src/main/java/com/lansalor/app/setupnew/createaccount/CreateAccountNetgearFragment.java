/*
 * Screen for an email that checkEmailUsage reported with status 2. The email is shown read-only
 * and the user enters the password for that existing account. HttpApi.checkEmailPassword verifies
 * the pair, and on status 1 the registration screen is pushed with both email and password as
 * arguments. The continue button stays enabled only for a non-empty, valid password, and onStop
 * cancels a running check.
 */
package com.lansalor.app.setupnew.createaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;

public class CreateAccountNetgearFragment extends BaseCreateAccountFragment {

    private String mEmail;

    private EditTextHintMaterial mEmailEditText;
    private EditTextHintMaterial mPasswordEditText;
    private ArloButton mContinueButton;
    private View mProgressBar;
    private AsyncTask mLoginTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        // The email argument is required. It comes from CreateAccountEmailFragment, and
        // getArguments returns null if the fragment was created without a bundle.
        mEmail = args.getString("com.lansalor.app.ACCOUNT_EMAIL");

        mEmailEditText = (EditTextHintMaterial) view.findViewById(R.id.create_account_netgear_email_edittext);
        mEmailEditText.setText(mEmail);
        // The email cannot be edited here; to change it, the user goes back to the email screen.
        mEmailEditText.setEnabled(false);

        mPasswordEditText = (EditTextHintMaterial) view.findViewById(R.id.create_account_netgear_password_edittext);
        mPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });
        mPasswordEditText.requestFocusIntoEditText();
        getBaseCreateAccountActivity().showSoftKeyboard();

        ArloTextView instructionsTextView = (ArloTextView) view.findViewById(R.id.create_account_netgear_title_textview);
        instructionsTextView.setTypeface(AppTypeface.BOLD);

        mContinueButton = (ArloButton) view.findViewById(R.id.create_account_netgear_continue_button);
        mContinueButton.setOnClickListener(v -> onPasswordEntered(mPasswordEditText.getText()));
        mProgressBar = view.findViewById(R.id.create_account_netgear_progressbar);

        updateContinueButton();
        return view;
    }

    private void onPasswordEntered(final String password) {
        onLoading(true);
        // Success is judged by status == 1 alone, not by isSuccessful; any other status shows the
        // response message and leaves the user on this screen.
        mLoginTask = HttpApi.getInstance().checkEmailPassword(mEmail, password,
                (isSuccessful, status, responseMessage) -> {
                    onLoading(false);
                    if (status == 1) {
                        onCredentialsVerified(mEmail, password);
                    } else {
                        VuezoneModel.reportUIError(null, responseMessage);
                    }
                });
    }

    /**
     * The email field is already disabled, so only the password field is toggled.
     */
    private void onLoading(boolean isLoading) {
        mContinueButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mPasswordEditText.setEnabled(!isLoading);
    }

    private void updateContinueButton() {
        mContinueButton.setEnabled(!mPasswordEditText.isEmpty() && mPasswordEditText.isInputValid());
    }

    /**
     * Passes both values on so that registration can reuse the verified credentials.
     */
    private void onCredentialsVerified(String email, String password) {
        Bundle bundle = new Bundle(2);
        bundle.putString("com.lansalor.app.ACCOUNT_EMAIL", email);
        bundle.putString("com.lansalor.app.ACCOUNT_PASSWORD", password);
        getBaseCreateAccountActivity().nextFragment(CreateAccountRegistrationFragment.class, bundle);
    }

    @Override
    public String getTitle() {
        // Empty title, as on the email screen.
        return "";
    }

    @Override
    int getLayoutResource() {
        return R.layout.create_account_netgear_fragment;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Make sure if an async task is running, we cancel it.
        if (mLoginTask != null) {
            mLoginTask.cancel(true);
            mLoginTask = null;
        }

        // Resets the form after cancelling, so the button is visible when the screen returns.
        onLoading(false);
    }
}
