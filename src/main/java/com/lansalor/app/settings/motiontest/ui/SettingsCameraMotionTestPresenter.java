/*
 * Supplies the camera-specific title, description, sensitivity storage and animation for the
 * motion test screen, on top of the shared presenter that drives the view. The title and
 * description are picked by camera model id. With locations enabled, one fixed pair of strings is
 * used for every model, and a null model id yields null for both. Sensitivity is read from and
 * written to the camera's properties data, which the base presenter does after a successful device
 * update and when it resets the view after a failure.
 */
package com.lansalor.app.settings.motiontest.ui;

import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.animation.AnimationSource;
import com.lansalor.commonresources.R;
import com.lansalor.devices.camera.CameraInfo;

public class SettingsCameraMotionTestPresenter extends SettingsMotionTestPresenter<CameraInfo> {

    public SettingsCameraMotionTestPresenter(CameraInfo device) {
        super(device);
    }

    @Override
    protected String getTitle() {
        // A null model id returns null before the locations check, so such a camera gets no title
        // even with locations enabled. It also keeps the switch below from receiving null, since a
        // switch on a null String throws a NullPointerException.
        if (getDevice().getModelId() == null){
            return null;
        }
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return getString(R.string.a1380f23631ef88883bbce4bbe52857ed);
        }
        // Models that are not listed fall through to the generic label that takes the device name.
        switch (getDevice().getModelId()) {
            case "AVD1001A":
            case "AVD1001B":
            case "AVD2001A":
            case "AVD2001B":
            case "AVD3001A":
            case "AVD3001B":
            case "AVD4001A":
            case "AVD4001B":
                return getString(R.string.a55b35bbca272545597e1035eaf3a15fe, getDevice().getDeviceName());
            case "FB1001A":
            case "FB1001B":
                return getString(R.string.cam_detection_settings_info_camera_flash_yellow, getDevice().getDeviceName());
            case "VMC4041PA":
            case "VMC4041PB":
            case "VMC2020A":
            case "VMC2020B":
            case "VMC2030A":
            case "VMC2030B":
            case "VMC2040A":
            case "VMC2040B":
            case "VMC4060A":
            case "VMC4060B":
                return getString(R.string.a2c7fd6443c24b00691578ddb5e5c4a4b);
            case "VML2030A":
                return getString(R.string.a2c25ca4d47fc3cfa0fe1e5dd80ef9609);
        }
        return getString(R.string.lights_settings_motion_test_label_flash_yellow, getDevice().getDeviceName());

    }

    @Override
    protected String getDescription() {
        if (getDevice().getModelId() == null){
            return null;
        }
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return getString(R.string.a2a413734821fe4cb32f459f3e6741999);
        }
        // VMC2040A and VMC2040B have a case in getTitle but are not listed here, so they get the
        // default text below.
        switch (getDevice().getModelId()) {
            case "AVD1001A":
            case "AVD1001B":
            case "AVD2001A":
            case "AVD2001B":
            case "AVD3001A":
            case "AVD3001B":
            case "AVD4001A":
            case "AVD4001B":
                return getString(R.string.a68680a13836b739b9a85a38cb361138e);

            case "VMC4041PA":
            case "VMC4041PB":
            case "VMC2020A":
            case "VMC2020B":
            case "VMC2030A":
            case "VMC2030B":
            case "VMC4060A":
            case "VMC4060B":
            case "VML2030A":
                return getString(R.string.a2a413734821fe4cb32f459f3e6741999);
        }
        return getString(R.string.cam_detection_settings_info_modify_cam_sensitivity);
    }

    @Override
    protected int getSensitivity() {
        // Holds the value that the base presenter sends with setMotionSetupMode and restores into
        // the view after a failed update.
        return getDevice().getPropertiesData().getMotionSetupModeSensitivity();
    }

    @Override
    protected void setSensitivity(int sensitivity) {
        getDevice().getPropertiesData().setMotionSetupModeSensitivity(sensitivity);
    }

    @Override
    protected AnimationSource getAnimationSource() {
        return MotionTestAnimationSourceFactory.getAnimationSourceFor(getDevice());
    }

    @Override
    public void onMotionSetupModeChanged(boolean isEnabled) {
        // Delegates unchanged to the base, which sends the stored sensitivity together with the
        // flag.
        super.onMotionSetupModeChanged(isEnabled);
    }

}
