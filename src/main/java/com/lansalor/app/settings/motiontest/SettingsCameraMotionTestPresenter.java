/*
 * Supplies the camera-specific text and sensitivity storage for the motion test screen. The base
 * presenter's bind reads the title and description, which are picked by the camera's model id, and
 * also reads the sensitivity and animation source. A missing model id leaves both texts null. The
 * sensitivity is read from and written to the camera's properties data.
 */
package com.lansalor.app.settings.motiontest;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.settings.animation.AnimationSource;

public class SettingsCameraMotionTestPresenter extends SettingsMotionTestPresenter<CameraInfo> {

    public SettingsCameraMotionTestPresenter(CameraInfo device) {
        super(device);
    }

    @Override
    protected String getTitle() {
        // A switch on a null String throws NullPointerException, so a null model id has to return
        // early and yield a null title.
        if (getDevice().getModelId() == null)
            return null;

        // Model ids are matched exactly, and any id not listed falls to default. Some branches
        // format the device name into the string and others take no argument.
        switch (getDevice().getModelId()) {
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
                // For example, "VMC2020A" gets this string without the device name.
                return getString(R.string.a2c7fd6443c24b00691578ddb5e5c4a4b);
            case "AVD1001A":
            case "AVD1001B":
            case "AVD2001A":
            case "AVD2001B":
                // These four ids get the device name formatted in, as the default does.
                return getString(R.string.a55b35bbca272545597e1035eaf3a15fe, getDevice().getDeviceName());
            case "VML2030A":
                return getString(R.string.a2c25ca4d47fc3cfa0fe1e5dd80ef9609);

            default:
                return getString(R.string.lights_settings_motion_test_label_flash_yellow, getDevice().getDeviceName());
        }
    }

    @Override
    protected String getDescription() {
        // This is the same null guard as getTitle, for the same reason.
        if (getDevice().getModelId() == null)
            return null;

        // The groups differ from getTitle. "VMC2040A" is not listed here, so it gets the default
        // description, and "FB1001A" also falls to default.
        switch (getDevice().getModelId()) {
            case "VMC2020A":
            case "VMC2020B":
            case "VMC2030A":
            case "VMC2030B":
            case "VML2030A":
            case "VMC4041PA":
            case "VMC4041PB":
                return getString(R.string.a2a413734821fe4cb32f459f3e6741999);
            case "AVD1001A":
            case "AVD1001B":
            case "AVD2001A":
            case "AVD2001B":
                return getString(R.string.a68680a13836b739b9a85a38cb361138e);

            default:
                return getString(R.string.cam_detection_settings_info_modify_cam_sensitivity);
        }
    }
    @Override
    protected int getSensitivity() {
        // Cameras keep the setup-mode sensitivity in their properties data, not on the device
        // object itself as lights do.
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
    public void onMotionSetupModeChanged(boolean started) {
        // This only delegates to the base, which sends the setup-mode command to the device.
        super.onMotionSetupModeChanged(started);
    }
}
