/*
 * Settings screen that inflates the dealer subscription layout and reports one analytics view when
 * created, with no other behavior.
 */
package com.lansalor.app.settings;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;

public class SettingsDealerSubscriptionFragment extends SettingsBaseFragment {

    public static final String LOG_TAG = SettingsDealerSubscriptionFragment.class.getName();

    public SettingsDealerSubscriptionFragment() {
        super(R.layout.settings_dealer_subscription);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSingleton.getInstance().sendViewGA("VADevicesList");
    }
}
