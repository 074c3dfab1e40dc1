/*
 * Extends the motion and audio presenter with a second device that the trigger device's rule acts
 * on. The action device's capabilities are cached at construction, and a default argument bundle
 * naming both devices can be built.
 */
package com.lansalor.app.settings.motionaudio;

import android.os.Bundle;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;

public class BaseSettingsDeviceActionPresenter<T extends ArloSmartDevice, A extends ArloSmartDevice, V extends SettingsView>
        extends BaseSettingsMotionAudioPresenter<T, V> {
    private A actionDevice;
    private DeviceCapabilities actionCapabilities;

    public BaseSettingsDeviceActionPresenter(T triggerDevice, A actionDevice) {
        // Null is passed as the context, so arloContext stays null for this presenter type;
        // actionDevice must be non-null because its capabilities are read on the next lines.
        super(triggerDevice, null);
        this.actionDevice = actionDevice;
        this.actionCapabilities = actionDevice.getDeviceCapabilities();
    }

    protected A getActionDevice() {
        return actionDevice;
    }

    protected DeviceCapabilities getActionCapabilities() {
        return actionCapabilities;
    }

    /**
     * Uses the keys SettingsMotionAudioArguments.parse reads: without the true flag parse returns
     * false, the unique id resolves the trigger device and the device id resolves the action
     * device.
     */
    protected Bundle getDefaultBundle() {
        Bundle bundle =  new Bundle();
        bundle.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
        bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", getActionDevice().getDeviceId());
        return bundle;
    }
}
