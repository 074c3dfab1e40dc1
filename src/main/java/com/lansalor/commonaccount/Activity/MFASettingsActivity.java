package com.lansalor.commonaccount.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lansalor.commonaccount.Model.OneCloud.Data;
import com.lansalor.commonaccount.R;

/**
 * Two-step verification of the account: shows whether it is on for the signed-in user and leads
 * to the page that explains it (CommonAccountManager.getTwoStepVerificationInfoUrl).
 */
public class MFASettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Read only: the state comes from the user's profile.
        Switch stateView = new Switch(this);
        Data user = cam.getUserInfo();
        stateView.setChecked(user != null && Boolean.TRUE.equals(user.getMfa()));
        stateView.setEnabled(false);
        root.addView(stateView);

        final String infoUrl = cam.getTwoStepVerificationInfoUrl();
        if (!TextUtils.isEmpty(infoUrl)) {
            Button learnMoreButton = new Button(this);
            learnMoreButton.setText(R.string.cam_learn_more);
            learnMoreButton.setOnClickListener(v ->
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(infoUrl))));
            root.addView(learnMoreButton);
        }

        setContentView(root);
    }
}
