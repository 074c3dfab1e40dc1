/*
 * Entry activity for account creation. On a fresh start it shows the email screen, or jumps
 * straight to registration when it was started with both an email and a password, as
 * forNetgearAccount arranges. The login exit and the verify-email exit each start a new task that
 * clears the previous activities.
 */
package com.lansalor.app.setupnew.createaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lansalor.app.main.MainActivity;

public class CreateAccountActivity extends BaseCreateAccountFragmentsActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore, the fragment manager brings back the shown fragment, so adding the
        // first one again is skipped.
        if (savedInstanceState != null) {
            return;
        }

        if (getIntent().hasExtra("com.lansalor.app.ACCOUNT_EMAIL") &&
                getIntent().hasExtra("com.lansalor.app.ACCOUNT_PASSWORD")) {
            // Both values must be present for the registration shortcut; with only one of them,
            // the flow starts at email entry.
            Bundle bundle = new Bundle(2);
            bundle.putString("com.lansalor.app.ACCOUNT_EMAIL",
                    getIntent().getStringExtra("com.lansalor.app.ACCOUNT_EMAIL"));
            bundle.putString("com.lansalor.app.ACCOUNT_PASSWORD",
                    getIntent().getStringExtra("com.lansalor.app.ACCOUNT_PASSWORD"));
            nextFragment(CreateAccountRegistrationFragment.class, bundle);
        } else {
            nextFragment(CreateAccountEmailFragment.class, null);
        }
    }

    /**
     * Called for an email that already has an account: opens MainActivity with the lowercased
     * email and a flag marking this path.
     */
    public void loginExistingUser(String email) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", email.toLowerCase());
        intent.putExtra("com.lansalor.app.FROM_REGISTRATION_EXISTING_ACCOUNT", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // close all the previous activity
        startActivity(intent);
    }

    /**
     * Marks the verify screen as reached from a successful registration; ChangeEmailActivity later
     * forwards this flag.
     */
    public void onRegistrationFinished(String email, String password) {
        Intent intent = new Intent(this, VerifyEmailActivity.class);
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", email.toLowerCase());
        intent.putExtra("com.lansalor.app.ACCOUNT_PASSWORD", password);
        intent.putExtra("com.lansalor.app.FROM_REGISTRATION_SUCCESS", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // close all the previous activity
        startActivity(intent);
    }

    /**
     * Builds the start intent with the email as given, not lowercased, so that onCreate takes the
     * registration shortcut.
     */
    public static Intent forNetgearAccount(Context context, String email, String password) {
        Intent intent = new Intent(context, CreateAccountActivity.class);
        intent.putExtra("com.lansalor.app.ACCOUNT_EMAIL", email);
        intent.putExtra("com.lansalor.app.ACCOUNT_PASSWORD", password);
        return intent;
    }
}
