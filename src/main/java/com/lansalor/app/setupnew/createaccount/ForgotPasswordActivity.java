/*
 * Opens the forgot-password flow with ForgotPasswordEmailFragment, forwarding the account email
 * from the launching Intent when present and passing null arguments otherwise.
 */
package com.lansalor.app.setupnew.createaccount;

import android.os.Bundle;

public class ForgotPasswordActivity extends BaseCreateAccountFragmentsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = null;
        if (getIntent().hasExtra("com.lansalor.app.ACCOUNT_EMAIL")) {
            args = new Bundle(1);
            args.putString("com.lansalor.app.ACCOUNT_EMAIL", getIntent().getStringExtra("com.lansalor.app.ACCOUNT_EMAIL"));
        }

        nextFragment(ForgotPasswordEmailFragment.class, args);
    }

}
