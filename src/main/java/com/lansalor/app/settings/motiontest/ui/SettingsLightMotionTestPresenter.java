/*
 * Provides the light-specific title, description, sensitivity storage and animation for the shared
 * motion test presenter. With locations enabled it shows the same fixed title and description
 * strings that the camera presenter uses. Otherwise it shows a label with the device name and a
 * sensitivity hint. Unlike the camera variant, it has no model-id check, and sensitivity is kept
 * directly on the light object rather than in properties data.
 */
package com.lansalor.app.settings.motiontest.ui;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.commonresources.R;
import com.lansalor.devices.lights.LightInfo;

public class SettingsLightMotionTestPresenter extends SettingsMotionTestPresenter<LightInfo> {

    public SettingsLightMotionTestPresenter(LightInfo device) {
        super(device);
    }

    @Override
    protected String getTitle() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return getString(R.string.a1380f23631ef88883bbce4bbe52857ed);
        }
        return getString(R.string.lights_settings_motion_test_label_flash_yellow, getDevice().getDeviceName());
    }

    @Override
    protected String getDescription() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return getString(R.string.a2a413734821fe4cb32f459f3e6741999);
        }
        return getString(R.string.lights_settings_info_test_how_sensitive);
    }

    @Override
    protected int getSensitivity() {
        // Read by the base presenter for the initial slider position, for setMotionSetupMode, and
        // to restore the view after a failed update.
        return getDevice().getMotionSetupModeSensitivity();
    }

    @Override
    protected void setSensitivity(int sensitivity) {
        getDevice().setMotionSetupModeSensitivity(sensitivity);
    }

    @Override
    protected AnimationSource getAnimationSource() {
        return MotionTestAnimationSourceFactory.getAnimationSourceFor(getDevice());
    }


    @Override
    public void onMotionSetupModeChanged(boolean isEnabled) {
        super.onMotionSetupModeChanged(isEnabled);
    }
}
