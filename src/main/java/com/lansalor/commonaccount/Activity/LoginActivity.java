/*
 * Builds the sign-in form in code, checks that an e-mail was typed and then calls cam.login with a
 * callback. While the request runs, the button is disabled and progressDialog is shown. Success
 * dismisses the dialog and closes the screen. Either failure path re-enables the button and puts a
 * message in errorView. A message passed under LoginDashboard.EXTRA_ERROR_MESSAGE in the launching
 * intent is shown when the screen opens.
 */
package com.lansalor.commonaccount.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.commonaccount.Controller.RestController;
import com.lansalor.commonaccount.Model.OneCloud.Data;
import com.lansalor.commonaccount.R;

/**
 * E-mail and password sign-in. The form is filled with the last e-mail used; the sign-in itself
 * is CommonAccountManager.login, which tells the app through CamSdkEvents.onLoginSuccess.
 */
public class LoginActivity extends BaseActivity {

    private EditText emailView;
    private EditText passwordView;
    private TextView errorView;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // errorView sits above the fields, and showError keeps it hidden whenever there is no
        // text.
        errorView = new TextView(this);
        root.addView(errorView);

        emailView = new EditText(this);
        emailView.setHint(R.string.login_label_username);
        emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        root.addView(emailView);

        passwordView = new EditText(this);
        passwordView.setHint(R.string.login_label_password);
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordView);

        loginButton = new Button(this);
        loginButton.setText(R.string.cam_log_in);
        loginButton.setOnClickListener(v -> login());
        root.addView(loginButton);

        setContentView(root);

        String email = cam.getUserEmail();
        if (email != null) {
            emailView.setText(email);
        }
        // A missing or empty extra leaves errorView hidden, because showError treats null and
        // empty the same way.
        showError(getIntent().getStringExtra(LoginDashboard.EXTRA_ERROR_MESSAGE));
    }

    private void login() {
        // Only the e-mail is trimmed. The password is sent exactly as typed, and an empty password
        // is not checked here.
        String email = emailView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showError(getString(R.string.login_error_validation_username));
            return;
        }
        showError(null);
        // Disabling the button stops a second request while one is running; onLoginFailed turns it
        // back on.
        loginButton.setEnabled(false);
        progressDialog.show();
        cam.login(email, password, new RestController.MethodsCallback<Data>() {
            @Override
            public void success(Data response) {
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void failure(Throwable throwable) {
                onLoginFailed(throwable != null ? throwable.getLocalizedMessage() : null);
            }

            @Override
            public void error(String errorMessage) {
                onLoginFailed(errorMessage);
            }
        });
    }

    private void onLoginFailed(String message) {
        progressDialog.dismiss();
        loginButton.setEnabled(true);
        // A failure with no throwable or no localized message, or error(""), falls back to
        // cam_error_server_not_responding.
        showError(TextUtils.isEmpty(message) ? getString(R.string.cam_error_server_not_responding) : message);
    }

    private void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }
}
