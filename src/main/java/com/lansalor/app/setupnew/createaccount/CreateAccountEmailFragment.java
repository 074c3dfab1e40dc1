/*
 * First account-creation screen: the user enters an email, HttpApi.checkEmailUsage reports how
 * that email is used, and handleEmailStatus picks the next step. Statuses 1 and 2 push the
 * registration screen or the password screen with the email as an argument. Status 3 hands off to
 * CreateAccountActivity to log the existing user in. The request is held in mEmailCheckTask while
 * it runs and is cancelled in onStop.
 */
package com.lansalor.app.setupnew.createaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.communication.EmailUsageCallback;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;

public class CreateAccountEmailFragment extends BaseCreateAccountFragment {

    /**
     * Holds the last checked email. The fragment instance survives on the back stack while its
     * view is rebuilt, so this value refills the field when the user comes back.
     */
    private String mEmail;

    private EditTextHintMaterial mEmailEditText;
    private ArloButton mContinueButton;
    private View mProgressBar;
    private AsyncTask mEmailCheckTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mEmailEditText = (EditTextHintMaterial) view.findViewById(R.id.create_account_email_edittext);
        if (mEmail != null) {
            mEmailEditText.setText(mEmail);
        }
        mEmailEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });
        mEmailEditText.requestFocusIntoEditText();
        // This needs a BaseCreateAccountFragmentsActivity host, since the result is used directly.
        getBaseCreateAccountActivity().showSoftKeyboard();

        ArloTextView instructionsTextView = (ArloTextView) view.findViewById(R.id.create_account_email_title_textview);
        instructionsTextView.setTypeface(AppTypeface.BOLD);

        mContinueButton = (ArloButton) view.findViewById(R.id.create_account_email_continue_button);
        mContinueButton.setOnClickListener(v -> onEmailEntered(mEmailEditText.getText()));
        mProgressBar = view.findViewById(R.id.create_account_email_progressbar);

        updateContinueButton();
        return view;
    }

    /**
     * Both callbacks clear the task and restore the form; success passes the status on, and
     * failure shows the server message.
     */
    private void onEmailEntered(final String email) {
        onLoading(true);
        mEmailCheckTask = HttpApi.getInstance().checkEmailUsage(email, new EmailUsageCallback() {
            @Override
            public void onEmailUsageChecked(int status) {
                mEmailCheckTask = null;
                onLoading(false);
                handleEmailStatus(email, status);
            }

            @Override
            public void onEmailUsageCheckFailed(String responseMessage) {
                onLoading(false);
                mEmailCheckTask = null;
                VuezoneModel.reportUIError(null, responseMessage);
            }
        });
    }

    private void onLoading(boolean isLoading) {
        mContinueButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mEmailEditText.setEnabled(!isLoading);
    }

    private void updateContinueButton() {
        // Only validity is checked here, while the other screens also require a non-empty field.
        mContinueButton.setEnabled(mEmailEditText.isInputValid());
    }

    /**
     * Saves the email first so it is shown again on return. A status other than 1, 2 or 3 does
     * nothing beyond that, leaving the user on this screen with the form already re-enabled.
     * Status 3 casts the host to CreateAccountActivity, so that path works only under that
     * activity.
     */
    private void handleEmailStatus(String email, int status) {
        mEmail = email;

        switch (status) {
            case 1: // New account
                Bundle bundle = new Bundle(1);
                bundle.putString("com.lansalor.app.ACCOUNT_EMAIL", email);
                getBaseCreateAccountActivity().nextFragment(CreateAccountRegistrationFragment.class, bundle);
                break;
            case 2: // Existing netgear account
                bundle = new Bundle(1);
                bundle.putString("com.lansalor.app.ACCOUNT_EMAIL", email);
                getBaseCreateAccountActivity().nextFragment(CreateAccountNetgearFragment.class, bundle);
                break;
            case 3: // Arlo account
                ((CreateAccountActivity) getBaseCreateAccountActivity()).loginExistingUser(email);
                break;
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    int getLayoutResource() {
        return R.layout.create_account_email_fragment;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Make sure if an async task is running, we cancel it.
        if (mEmailCheckTask != null) {
            mEmailCheckTask.cancel(true);
            mEmailCheckTask = null;
        }

        // Resets the form after a cancel so the screen is usable when it is shown again.
        onLoading(false);
    }
}
