/*
 * Lets the user enter an account email and ask HttpApi for a password-reset message. The Send
 * button is enabled only while the email field reports valid input, rechecked on every edit.
 * During the request, onLoading hides the button and locks the field. Success moves the activity
 * to ForgotPasswordEmailSentFragment with the email; failure reports the server message. onStop
 * cancels a pending request and restores the form.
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

public class ForgotPasswordEmailFragment extends BaseCreateAccountFragment {

    private EditTextHintMaterial mEmailEditText;
    private ArloButton           mSendButton;
    private View                 mProgressBar;

    private AsyncTask mSendTask;

    private String mEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, parent, savedInstanceState);

        mEmailEditText = root.findViewById(R.id.forgot_password_email_edittext);

        // Arguments are optional here; without the email key the field starts empty.
        if (getArguments() != null && getArguments().containsKey("com.lansalor.app.ACCOUNT_EMAIL")) {
            mEmail = getArguments().getString("com.lansalor.app.ACCOUNT_EMAIL");
            mEmailEditText.setText(mEmail);
        }

        mEmailEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });

        mEmailEditText.requestFocusIntoEditText();
        getBaseCreateAccountActivity().showSoftKeyboard();

        ((ArloTextView) root.findViewById(R.id.forgot_password_email_title_textview)).setTypeface(AppTypeface.BOLD);

        mSendButton = root.findViewById(R.id.forgot_password_email_send_button);
        // Sends the field's current text, which may differ from the prefilled mEmail.
        mSendButton.setOnClickListener(v -> onEmailEntered(mEmailEditText.getText()));

        mProgressBar = root.findViewById(R.id.forgot_password_email_progressbar);

        updateSendButton();

        return root;
    }

    @Override
    int getLayoutResource() {
        return R.layout.forgot_password_email_fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setup_netgear_sso_forgot_title_forgot_password);
    }

    private void onEmailEntered(String email) {
        onLoading(true);

        // The loading state is cleared in both outcomes, before branching, so the form is usable
        // again on failure.
        mSendTask = HttpApi.getInstance().requestPasswordReset(getActivity(), email, (success, statusCode, message) -> {
            mSendTask = null;

            onLoading(false);

            if (success) {
                onEmailSent(email);
            } else {
                VuezoneModel.reportUIError("", message);
            }
        });
    }

    private void onLoading(boolean loading) {
        // INVISIBLE keeps the button's space in the layout, while the progress bar uses GONE when
        // hidden.
        mSendButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);

        mEmailEditText.setEnabled(!loading);
    }

    private void updateSendButton() {
        mSendButton.setEnabled(mEmailEditText.isInputValid());
    }

    /**
     * The parameter shadows the field. The same key is used here as the email-sent fragment reads,
     * which it requires.
     */
    private void onEmailSent(String mEmail) {
        this.mEmail = mEmail;

        Bundle args = new Bundle(1);
        args.putString("com.lansalor.app.ACCOUNT_EMAIL", mEmail);

        getBaseCreateAccountActivity().nextFragment(ForgotPasswordEmailSentFragment.class, args);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mSendTask != null) {
            mSendTask.cancel(true);
            mSendTask = null;
        }
        // Also runs when no request was pending, leaving the button visible and the field enabled.
        onLoading(false);
    }
}
