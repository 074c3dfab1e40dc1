/*
 * Builds the settings list in code from feature flags on cam and from stored preferences. Each row
 * is added only when its feature is on, so the screen has no rows when neither flag is set.
 */
package com.lansalor.commonaccount.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lansalor.commonaccount.R;

/**
 * How the user signs in: fingerprint login (offered only when the app enables it and the device
 * supports it) and the two-step verification screen.
 */
public class LoginSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cam_title_activity_login_settings);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Boolean.TRUE.equals treats a null answer from preferenceManager as not compatible.
        if (cam.isTouchIdEnabled() && Boolean.TRUE.equals(preferenceManager.isDeviceFingerprintCompatible())) {
            Switch fingerprintSwitch = new Switch(this);
            fingerprintSwitch.setText(R.string.login_label_log_in_with_fingerprint);
            fingerprintSwitch.setChecked(Boolean.TRUE.equals(preferenceManager.getAllowFingerprint()));
            // Each toggle writes straight to preferenceManager; there is no save step and no
            // server call here.
            fingerprintSwitch.setOnCheckedChangeListener((button, isChecked) ->
                    preferenceManager.setAllowFingerprint(isChecked));
            root.addView(fingerprintSwitch);
        }

        if (cam.isMultiFactorAuthEnabled()) {
            Button mfaButton = new Button(this);
            mfaButton.setText(R.string.cam_learn_more);
            mfaButton.setOnClickListener(v -> startActivity(new Intent(this, MFASettingsActivity.class)));
            root.addView(mfaButton);
        }

        setContentView(root);
    }
}
