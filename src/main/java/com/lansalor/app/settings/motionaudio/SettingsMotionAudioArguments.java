/*
 * Reads the motion and audio settings arguments from a bundle and resolves their device ids into
 * devices through DeviceUtils. It also offers typed lookups of the action device.
 */
package com.lansalor.app.settings.motionaudio;

import android.os.Bundle;

import com.lansalor.app.settings.base.Arguments;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.BaseArloModule;
import com.lansalor.devices.DeviceUtils;

public class SettingsMotionAudioArguments implements Arguments {
    private ArloSmartDevice device;
    private ArloSmartDevice actionDevice;
    private String transactionId;

    @Override
    public boolean parse(Bundle bundle) {
        // The transaction id is read before the flag check, so it is set even when parse returns
        // false.
        transactionId = bundle.getString("com.lansalor.app.BUNDLE_TRANSACTION_ID");
        // A bundle without the flag is rejected and both devices stay unset.
        if (!bundle.getBoolean("com.lansalor.app.MOTION_AND_AUDIO", false)) {
            return false;
        }

        // Missing keys are looked up as the empty string rather than null; the results of the
        // lookups are not checked, so parse returns true whatever they yield.
        device = DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(bundle.getString("com.lansalor.app.UNIQUE_ID", ""));
        actionDevice = DeviceUtils.getInstance().getNonGatewayDevice(bundle.getString("com.lansalor.app.ACTION_DEVICE_ID", ""));

        return true;
    }

    public ArloSmartDevice getDevice() {
        return device;
    }

    public ArloSmartDevice getActionDevice() {
        return actionDevice;
    }

    /**
     * Returns the stored action device cast to clazz when it already is one; otherwise it looks
     * the device up again by its id with that type, so a different object with the same id can
     * come back. Returns null when there is no action device.
     */
    public <V extends ArloSmartDevice> V getActionDevice(Class<V> clazz) {
        if (actionDevice != null) {
            if (clazz.isInstance(actionDevice)) {
                return clazz.cast(actionDevice);
            } else {
                return DeviceUtils.getInstance().getDeviceByDeviceId(actionDevice.getDeviceId(), clazz);
            }
        }
        return null;
    }

    /**
     * Same pattern keyed on the module: the stored device is returned if it has a clazz module,
     * otherwise the device is looked up again by id and clazz.
     */
    public ArloSmartDevice getActionDeviceWithModule(Class<? extends BaseArloModule> clazz) {
        if (actionDevice != null) {
            if (actionDevice.getDeviceModule(clazz) != null) {
                return actionDevice;
            } else {
                return DeviceUtils.getInstance().getDeviceByDeviceId(actionDevice.getDeviceId(), clazz);
            }
        }
        return null;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
