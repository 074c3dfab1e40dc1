package com.lansalor.commonaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansalor.commonaccount.CamSdkEvents;
import com.lansalor.commonaccount.R;

/**
 * First screen of the sign-in flow: shows why the user is here (an error message, when one was
 * passed) and leads to the e-mail and password form.
 */
public class LoginDashboard extends BaseActivity {

    /**
     * Message shown on the login screens, e.g. why the session ended.
     */
    public static final String EXTRA_ERROR_MESSAGE = "com.lansalor.commonaccount.EXTRA_ERROR_MESSAGE";

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);

        Button loginButton = new Button(this);
        loginButton.setText(R.string.cam_log_in);
        loginButton.setOnClickListener(v -> openLoginForm());
        root.addView(loginButton);

        setContentView(root);
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String message = intent != null ? intent.getStringExtra(EXTRA_ERROR_MESSAGE) : null;
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    private void openLoginForm() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Back leaves the sign-in flow; the app decides what that means.
     */
    @Override
    public void onBackPressed() {
        CamSdkEvents events = cam.getCamSdkEvents();
        if (events != null) {
            events.onCamSDKBackpress();
        }
        super.onBackPressed();
    }
}
