/*
 * Screen shown while a new account's email address awaits verification. On every start it tries to
 * log in with the email plus either the password or the token from its launch intent, and success
 * goes straight to MainActivity. Error code 2 instead stores the returned description as a
 * temporary token and begins polling the verification status every 20 seconds until it reports
 * verified. The login, poll and resend requests each live in one AsyncTask field that also serves
 * as an in-flight guard. onStop cancels all three and drops pending polls so onStart can rebuild
 * the chain, and Back and successful verification both clear the task stack and open MainActivity,
 * differing in the SUCCESS extra.
 */
package com.lansalor.app.setupnew.createaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.app.main.MainActivity;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.setup.widget.PopupTextDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;

public class VerifyEmailActivity extends RequestPermissionsCompatActivity {

    private static final int LOGIN_RETRY_TIMEOUT_SECONDS = 20;

    private String mEmail;
    /**
     * Null when launched through forEmailToken; login and the MainActivity extras then take the
     * token path instead.
     */
    private String mPassword;
    private String token;

    /**
     * Each task field is non-null only while its request runs and is reset in that request's
     * callback or in onStop.
     */
    private AsyncTask mCheckEmailTask;
    private AsyncTask mLoginTask;
    private AsyncTask mResendEmailTask;

    /**
     * Holds the delayed re-polls of checkEmailVerified; created with the activity, so it posts to
     * the thread that built it.
     */
    private Handler mHandler = new Handler();

    private ArloButton mResendButton;

    public VerifyEmailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_verify_email);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Only one of password and token is expected, since the two factory methods at the bottom
        // set one or the other.
        mEmail = getIntent().getStringExtra("com.lansalor.app.ACCOUNT_EMAIL");
        mPassword = getIntent().getStringExtra("com.lansalor.app.ACCOUNT_PASSWORD");
        token = getIntent().getStringExtra("com.lansalor.app.TOKEN");

        findViewById(R.id.verify_email_back_imageview).setOnClickListener((View view) -> {
            onBackPressed();
        });
        findViewById(R.id.verify_email_help_imageview).setOnClickListener((View view) -> {
            onHelpClicked();
        });

        ((ArloTextView) findViewById(R.id.verify_email_title_textview)).setTypeface(AppTypeface.BOLD);

        ArloTextView descriptionTextView = (ArloTextView) findViewById(R.id.verify_email_description_textview);
        String text = getString(R.string.setup_acct_info_verify_link_email, mEmail);
        SpannableString str = new SpannableString(text);
        // Bolds the first occurrence of the email inside the formatted description; the email must
        // appear verbatim in that string for the span range to be valid.
        str.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(mEmail), text.indexOf(mEmail) + mEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionTextView.setText(str);

        mResendButton = (ArloButton) findViewById(R.id.verify_email_resend_button);
        mResendButton.setOnClickListener((View view) -> {
            resendEmail();
        });

        ArloTextView changeEmailTextView = (ArloTextView) findViewById(R.id.verify_email_change_email_textview);
        changeEmailTextView.setTypeface(AppTypeface.BOLD);
        changeEmailTextView.setOnClickListener((View view) -> {
            onChangeEmailAddressClicked();
        });
    }

    private void resendEmail() {
        // Stays disabled until the request answers, so repeated taps cannot queue several resend
        // requests.
        mResendButton.setEnabled(false);

        mResendEmailTask = HttpApi.getInstance().confirmUserEmail((boolean success, int error_code, String description) -> {
            mResendEmailTask = null;

            // Re-enable button
            mResendButton.post(() -> mResendButton.setEnabled(true));

            // Log error
            if (!success) {
                VuezoneModel.reportUIError(null, description);
            }
        });
    }

    private void login(IAsyncResponseProcessor iAsyncResponseProcessor) {
        // Ignores the call while a login is in flight, which also keeps a second wait dialog from
        // opening.
        if (mLoginTask != null) {
            return;
        }

        // Show wait dialog
        AppSingleton.getInstance().startWaitDialog(this);

        // A non-null password selects the email/password login; otherwise the token from the
        // intent is sent.
        if (mPassword != null) {
            mLoginTask = HttpApi.getInstance().login(mEmail, mPassword, iAsyncResponseProcessor);
        } else {
            mLoginTask = HttpApi.getInstance().login(token, iAsyncResponseProcessor);
        }
    }

    private void checkEmailVerified() {
        if (mCheckEmailTask != null) {
            return;
        }

        // The polling chain ends on verification, on a failed request (reported only, never
        // retried here), or when onStop clears mHandler and cancels the task.
        mCheckEmailTask = HttpApi.getInstance().checkEmailVerified((boolean success, Boolean email_verified, String description) -> {
                    mCheckEmailTask = null;

                    if (success) {
                        // A null verification flag counts as not verified, so polling continues.
                        if (email_verified == null || !email_verified) {
                            // Not verified yet, check again later
                            mHandler.postDelayed(() -> checkEmailVerified(), 20 * 1000);
                        } else {
                            onEmailVerified();
                        }
                    } else {
                        // Log error
                        VuezoneModel.reportUIError(null, description);
                    }
                }
        );
    }

    private void onEmailVerified() {
        final Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", mEmail.toLowerCase());
        if (mPassword != null) {
            intent.putExtra("com.lansalor.app.ACCOUNT_PASSWORD", mPassword);
        }
        intent.putExtra("com.lansalor.app.FROM_EMAIL_VERIFICATION", true);
        intent.putExtra("com.lansalor.app.SUCCESS", true);
        // Forwards the registration flag only when the launching intent carried it, so an absent
        // flag stays distinct from false.
        if (getIntent().hasExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS")) {
            intent.putExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", getIntent().getBooleanExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", false));
        }
        // NEW_TASK with CLEAR_TASK removes this activity and everything beneath it, which is why
        // no finish() call follows.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including a return from the background, because onStop cancels any
        // login or polling that was under way.
        login((boolean success, int error_code, String description) -> {
            mLoginTask = null;

            AppSingleton.getInstance().stopWaitDialog();

            if (success) {
                onEmailVerified();
            } else {
                // Error code 2 is the only failure that continues the flow, by storing the
                // description as a temporary token before polling; any other code is just
                // reported.
                if (error_code != 2) {
                    // Log error
                    VuezoneModel.reportUIError(null, description);
                } else {
                    // Set temporary token
                    VuezoneModel.setToken(description, false);

                    checkEmailVerified();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Closes the wait dialog even if the cancelled login never calls back.
        AppSingleton.getInstance().stopWaitDialog();

        if (mLoginTask != null) {
            mLoginTask.cancel(true);
            mLoginTask = null;
        }
        if (mResendEmailTask != null) {
            mResendEmailTask.cancel(true);
            mResendEmailTask = null;
            // Re-enabled here so the button is usable after a restart without depending on the
            // cancelled request's callback.
            mResendButton.setEnabled(true);
        }
        if (mCheckEmailTask != null) {
            mCheckEmailTask.cancel(true);
            mCheckEmailTask = null;
        }

        // Drops any pending 20-second re-poll so no check starts while the activity is stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void onChangeEmailAddressClicked() {
        final Intent intent = new Intent(this, ChangeEmailActivity.class);
        // Same presence rule for the registration flag as in onEmailVerified.
        if (getIntent().hasExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS")) {
            intent.putExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", getIntent().getBooleanExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", false));
        }
        startActivity(intent);
    }

    private void onHelpClicked() {
        PopupTextDialog.newInstance(getString(R.string.setup_acct_title_cannot_find_email),
                getString(R.string.setup_sso_forgot_password_popup_info_if_you_dont))
                .show(getFragmentManager(), PopupTextDialog.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // Reset token, so we won't be logged in
        VuezoneModel.setToken(null, false);

        final Intent intent = new Intent(this, MainActivity.class);
        // Returns to MainActivity with SUCCESS false after clearing the token, so the caller sees
        // an unfinished verification rather than a login.
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", mEmail.toLowerCase());
        if (mPassword != null) {
            intent.putExtra("com.lansalor.app.ACCOUNT_PASSWORD", mPassword);
        }
        intent.putExtra("com.lansalor.app.FROM_EMAIL_VERIFICATION", true);
        intent.putExtra("com.lansalor.app.SUCCESS", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Launch intent for the password login path; no token extra is set, so mPassword will be
     * non-null.
     */
    public static Intent forEmailPassword(Context context, String email, String password) {
        Intent intent = new Intent(context, VerifyEmailActivity.class);
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", email);
        intent.putExtra("com.lansalor.app.ACCOUNT_PASSWORD", password);
        return intent;
    }

    /**
     * Launch intent for the token login path; with no password extra, login() and the MainActivity
     * extras use the token branch.
     */
    public static Intent forEmailToken(Context context, String email, String token) {
        Intent intent = new Intent(context, VerifyEmailActivity.class);
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", email);
        intent.putExtra("com.lansalor.app.TOKEN", token);
        return intent;
    }
}
