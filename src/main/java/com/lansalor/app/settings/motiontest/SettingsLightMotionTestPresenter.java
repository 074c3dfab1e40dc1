/*
 * Supplies the light-specific text and sensitivity storage for the motion test screen. The base
 * presenter's bind reads these, and the title and description are fixed whatever the model.
 */
package com.lansalor.app.settings.motiontest;

import com.lansalor.app.R;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.settings.animation.AnimationSource;

public class SettingsLightMotionTestPresenter extends SettingsMotionTestPresenter<LightInfo> {

    public SettingsLightMotionTestPresenter(LightInfo device) {
        super(device);
    }

    @Override
    protected String getTitle() {
        // The device name is formatted into the label.
        return getString(R.string.lights_settings_motion_test_label_flash_yellow, getDevice().getDeviceName());
    }

    @Override
    protected String getDescription() {
        return getString(R.string.lights_settings_info_test_how_sensitive);
    }

    @Override
    protected int getSensitivity() {
        // Lights hold the setup-mode sensitivity directly on the device object, unlike cameras,
        // which keep it in properties data.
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
    public void onMotionSetupModeChanged(boolean started) {
        super.onMotionSetupModeChanged(started);
    }
}
