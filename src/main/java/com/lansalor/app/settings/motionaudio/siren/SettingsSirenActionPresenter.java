/*
 * Base presenter for a siren action screen. bind labels the bar action as save and registers the
 * presenter as timeout and volume listener. It then sets the duration range and timeout, plus the
 * volume when supported, from the action device's capabilities and the abstract getters.
 */
package com.lansalor.app.settings.motionaudio.siren;

import com.lansalor.app.R;
import com.lansalor.app.modes.siren.ModeWizardSirenView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;

public abstract class SettingsSirenActionPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, ArloSmartDevice, ModeWizardSirenView> implements ModeWizardSirenView.OnTimeoutChangeListener, ModeWizardSirenView.OnVolumeChangeListener {

    public SettingsSirenActionPresenter(T triggerDevice, ArloSmartDevice actionDevice) {
        super(triggerDevice, actionDevice);
    }

    @Override
    public void bind(ModeWizardSirenView view) {
        super.bind(view);

        view.setBarActionText(getString(R.string.activity_save));
        view.setOnTimeoutChangeListener(this);
        view.setOnVolumeChangeListener(this);

        ArloSmartDevice actionDevice = getActionDevice();
        // The notify-term formatter is set only when the action device has a parent of the gateway
        // type; otherwise none is set here.
        if (actionDevice != null) {
            ArloSmartDevice cameraAsBase = actionDevice.getParent();
            if (cameraAsBase != null && cameraAsBase instanceof GatewayArloSmartDevice) {
                view.setNotifyTermStringifier(((GatewayArloSmartDevice) cameraAsBase)::getNotifyTerm);
            }
        }

        DeviceCapabilities.EnumHolder<Integer> enumHolder = getActionCapabilities().getSirenDuration();
        // The allowed durations come as a list: the first value is taken as min, the last as max,
        // and the step spreads the gaps evenly. For [10, 20, 30] this gives min 10, max 30 and
        // step (30 - 10) / 2 = 10, with integer division dropping any remainder.
        int min = enumHolder.getValues().get(0);
        int max = enumHolder.getValues().get(enumHolder.getValues().size() - 1);
        view.setTimeoutRange(min, max, (max - min) / (enumHolder.getValues().size() - 1));
        view.setTimeout(getTimeout());

        view.setVolumeVisible(isVolumeSupported());
        // The volume range and value are set only when the volume control is shown.
        if (isVolumeSupported()) {
            DeviceCapabilities.RangeHolder rangeHolder = getActionCapabilities().getSirenVolume();
            view.setVolumeRange(rangeHolder.getMin(), rangeHolder.getMax());
            view.setVolume(getVolume());
        }
    }

    /**
     * Every call returns the default presenter, whatever the device.
     */
    public static SettingsSirenActionPresenter forDevice(ArloSmartDevice device, ArloSmartDevice actionDevice) {
        return new SettingsDefaultSirenActionPresenter(device, actionDevice);
    }

    protected abstract int getVolume();
    protected abstract int getTimeout();
    protected abstract boolean isVolumeSupported();
}
