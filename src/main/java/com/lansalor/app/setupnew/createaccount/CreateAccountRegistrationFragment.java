/*
 * Collects a first name, a last name and, unless one was passed in, a password with its
 * confirmation for the email given in the fragment arguments, then registers the account through
 * HttpApi. Text watchers and the terms checkbox all call updateContinueButton, so Continue is
 * enabled only while both names are valid and non-blank, the terms box is checked and the password
 * is valid and matching (or was supplied). register puts the screen into a loading state that
 * disables input and ignores link taps. Success is handed to the hosting CreateAccountActivity;
 * failure restores the form and reports the message. onStop cancels any pending request and clears
 * the loading state.
 */
package com.lansalor.app.setupnew.createaccount;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.setup.widget.PopupWebDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.spannable.ClickableHrefString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.app.widget.PasswordValidationView;

public class CreateAccountRegistrationFragment extends BaseCreateAccountFragment {

    private EditTextHintMaterial   mFirstNameEditText;
    private EditTextHintMaterial   mLastNameEditText;
    private EditTextHintMaterial   mEmailEditText;
    private EditTextHintMaterial   mPasswordEditText;
    private EditTextHintMaterial   mReenterPasswordEditText;
    private PasswordValidationView mPasswordValidationView;

    private CheckBox mPromotionalCheckBox;
    private CheckBox mTocCheckBox;

    private ArloButton mContinueButton;
    private View       mProgressBar;

    private ScrollView mScrollView;

    /**
     * Read-only account email from the arguments; it is what gets registered, not the text of the
     * email field.
     */
    private String mEmail;
    /**
     * When non-null, the password fields are hidden and the password check in updateContinueButton
     * passes without them.
     */
    private String mPassword;

    /**
     * Non-null only while a registration request is pending; onStop cancels it.
     */
    private AsyncTask mRegisterTask;

    /**
     * Set by onLoading; while true, onLinkClick ignores taps so no policy dialog opens during a
     * request.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, parent, savedInstanceState);

        // Arguments must be set; the email key is read without a null check.
        mEmail = getArguments().getString("com.lansalor.app.ACCOUNT_EMAIL");
        // The password is optional, and its presence decides whether the password fields are shown
        // at all.
        if (getArguments().containsKey("com.lansalor.app.ACCOUNT_PASSWORD"))
            mPassword = getArguments().getString("com.lansalor.app.ACCOUNT_PASSWORD");

        mScrollView = root.findViewById(R.id.create_account_registration_scrollview);
        mFirstNameEditText = root.findViewById(R.id.create_account_registration_first_name_edittext);
        mLastNameEditText = root.findViewById(R.id.create_account_registration_last_name_edittext);
        mEmailEditText = root.findViewById(R.id.create_account_registration_email_edittext);
        mPasswordEditText = root.findViewById(R.id.create_account_registration_password_edittext);
        mReenterPasswordEditText = root.findViewById(R.id.create_account_registration_reenter_password_edittext);
        mPasswordValidationView = root.findViewById(R.id.create_account_registration_password_validator);

        mPromotionalCheckBox = root.findViewById(R.id.create_account_registration_promotional_checkbox);
        mTocCheckBox = root.findViewById(R.id.create_account_registration_toc_checkbox);

        ClickableStringBuilder privacyPolicyLinkBuilder = new ClickableHrefString();
        privacyPolicyLinkBuilder.appendLink(CreateAccountRegistrationFragment.this::onLinkClick,
                getString(R.string.setup_acct_footnote_i_understand), ContextCompat.getColor(getActivity(), R.color.arlo_black),
                true);

        ArloTextView privacyPolicyTextview = root.findViewById(R.id.create_account_registration_hint_textview);
        privacyPolicyTextview.setText(privacyPolicyLinkBuilder.build());
        privacyPolicyTextview.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableStringBuilder tocLinkBuilder = new ClickableHrefString();
        tocLinkBuilder.appendLink(CreateAccountRegistrationFragment.this::onLinkClick, getString(R.string.setup_acct_label_i_understand),
                ContextCompat.getColor(getActivity(), R.color.arlo_black), true);

        ArloTextView tocTextview = root.findViewById(R.id.create_account_registration_toc_textview);
        tocTextview.setText(tocLinkBuilder.build());
        tocTextview.setMovementMethod(LinkMovementMethod.getInstance());

        mContinueButton = root.findViewById(R.id.create_account_registration_continue_button);
        mProgressBar = root.findViewById(R.id.create_account_registration_progressbar);

        mEmailEditText.setText(mEmail);
        mEmailEditText.setEnabled(false);

        // The validator is visible only while the password field has focus. The scroll is delayed
        // 100 ms so that it uses the height measured after the validator has become visible.
        mPasswordEditText.setOnFocusChangeListener((v, hasFocus) -> {
            mPasswordValidationView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

            if (hasFocus) {
                mPasswordValidationView.update(mPasswordEditText.getText());

                mScrollView.postDelayed(() -> mScrollView.smoothScrollBy(0, mPasswordValidationView.getMeasuredHeight()), 100);
            }
        });
        // Mismatch is flagged here only once the confirmation is non-empty, so typing a password
        // first shows no error; an empty confirmation clears it.
        mPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mPasswordValidationView.update(s.toString());

                if (!mReenterPasswordEditText.isEmpty() &&
                        !mReenterPasswordEditText.getText().equals(s.toString())) {
                    mReenterPasswordEditText.displayError(getString(R.string.setup_netgear_sso_error_passwords_not_match));
                } else {
                    mReenterPasswordEditText.displayError(null);
                }
            }
        });
        // Unlike the password watcher, this one compares on every change, so emptying the
        // confirmation while a password exists shows the mismatch error.
        mReenterPasswordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!mReenterPasswordEditText.getText().equals(mPasswordEditText.getText())) {
                    mReenterPasswordEditText.displayError(getString(R.string.error_validation_password_mismatch));
                } else {
                    mReenterPasswordEditText.displayError(null);
                }
            }
        });

        // One watcher instance serves all four fields, so any edit re-evaluates the Continue
        // button.
        final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        };
        mFirstNameEditText.addTextChangedListener(textWatcher);
        mLastNameEditText.addTextChangedListener(textWatcher);
        mPasswordEditText.addTextChangedListener(textWatcher);
        mReenterPasswordEditText.addTextChangedListener(textWatcher);

        // The hidden fields keep their watchers, but updateContinueButton ignores their contents
        // when mPassword is set.
        if (mPassword != null) {
            mPasswordEditText.setVisibility(View.GONE);
            mReenterPasswordEditText.setVisibility(View.GONE);
        }

        mTocCheckBox.setOnCheckedChangeListener((c, b) -> updateContinueButton());

        mContinueButton.setOnClickListener(v -> register());

        mFirstNameEditText.requestFocusIntoEditText();

        getBaseCreateAccountActivity().showSoftKeyboard();

        // Listeners fire only on later changes, so this first call sets the initial state; with
        // empty names Continue starts disabled.
        updateContinueButton();

        return root;
    }

    /**
     * Only the link ids "pp" and "toc" open a dialog; any other id does nothing.
     */
    private void onLinkClick(String link) {
        if (isLoading)
            return;

        switch (link) {
            case "pp": {
                PopupWebDialog.newInstance(null, AppSingleton.getInstance().getVuezoneUrl() + "/policy")
                        .show(getFragmentManager(), PopupWebDialog.class.getSimpleName());
                break;
            }

            case "toc": {
                // The current time in milliseconds is appended, so each request for the terms page
                // uses a different URL.
                PopupWebDialog.newInstance(null, AppSingleton.getInstance().getVuezoneUrl() + "/termsAndConditions?t=" + System.currentTimeMillis())
                        .show(getFragmentManager(), PopupWebDialog.class.getSimpleName());
                break;
            }
        }
    }

    @Override
    int getLayoutResource() {
        return R.layout.create_account_registration_fragment;
    }

    @Override
    String getTitle() {
        return getString(R.string.setup_acct_title_create_arlo_account);
    }

    /**
     * Example: mPassword is null, both password fields hold a valid "abc1", first name is "Ann"
     * and last name is " ", terms checked. The last name trims to empty, so Continue stays
     * disabled.
     */
    private void updateContinueButton() {
        final boolean isPasswordValid =
                mPassword != null ||
                    (!mPasswordEditText.isEmpty() && mPasswordEditText.isInputValid() && mPasswordEditText.getText().equals(mReenterPasswordEditText.getText()));
        mContinueButton.setEnabled(mFirstNameEditText.isInputValid() && !mFirstNameEditText.getText().trim().isEmpty() &&
                mLastNameEditText.isInputValid() && !mLastNameEditText.getText().trim().isEmpty() &&
                mTocCheckBox.isChecked() &&
                isPasswordValid);
    }

    /**
     * Continue is swapped for the progress bar while loading, so a second tap cannot start another
     * request.
     */
    private void onLoading(boolean loading) {
        isLoading = loading;

        mFirstNameEditText.setEnabled(!loading);
        mLastNameEditText.setEnabled(!loading);
        mPasswordEditText.setEnabled(!loading);
        mReenterPasswordEditText.setEnabled(!loading);
        mTocCheckBox.setEnabled(!loading);
        mPromotionalCheckBox.setEnabled(!loading);

        mContinueButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void register() {
        onLoading(true);

        // The entered password is read per attempt and mPassword is left as it was, so a retry
        // validates and sends the current field contents.
        final String password = mPassword != null ? mPassword : mPasswordEditText.getText();

        // Names are trimmed before sending, matching the non-blank check in updateContinueButton.
        mRegisterTask = HttpApi.getInstance().register(mEmail, password, mFirstNameEditText.getText().trim(), mLastNameEditText.getText().trim(),
                mPromotionalCheckBox.isChecked(), (success, statusCode, message) -> {
                    // Cleared first so that a later onStop does not cancel a request that has
                    // already finished.
                    mRegisterTask = null;

                    // Loading stays on after success; the activity takes over from here.
                    if (success) {
                        CreateAccountRegistrationFragment.this.onRegistered(mEmail, password);
                    } else {
                        // Re-enables the form so the user can correct the input and retry.
                        onLoading(false);

                        VuezoneModel.reportUIError(null, message);
                    }
                });
    }

    /**
     * The host must be a CreateAccountActivity, otherwise the cast throws.
     */
    private void onRegistered(String email, String password) {
        ((CreateAccountActivity) getBaseCreateAccountActivity()).onRegistrationFinished(email, password);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
            mRegisterTask = null;
        }
        // Always resets the loading state, so the form is usable again if the fragment is shown
        // after an interrupted request.
        onLoading(false);
    }
}
