/*
 * Abstract presenter for choosing which device a motion and audio rule acts on. Binding registers
 * it as the view's selection listener and fills the list from the subclass's getDevices. It then
 * preselects the first entry when there is one. The static factory always returns the default
 * subclass, whatever device it is given, and wires in both location repositories.
 */
package com.lansalor.app.settings.motionaudio.actiondevice;

import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceView;
import com.lansalor.app.settings.motionaudio.BaseSettingsMotionAudioPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;

import java.util.List;

public abstract class SettingsActionDevicePresenter<V extends ArloSmartDevice>
        extends BaseSettingsMotionAudioPresenter<V, ModeWizardActionDeviceView>
        implements ModeWizardActionDeviceView.OnDeviceSelectedListener {

    public SettingsActionDevicePresenter(V device) {
        super(device, null);
    }

    @Override
    public void bind(ModeWizardActionDeviceView view) {
        super.bind(view);

        // Set up list.
        view.setOnDeviceSelectedListener(this);

        // Prefill data.
        List<ArloSmartDevice> devices = getDevices();
        view.setDevices(devices);
        // Guarded because get(0) on an empty list would throw, so with no devices nothing is
        // preselected.
        if (!devices.isEmpty()) {
            view.setSelectedDevice(devices.get(0));
        }
    }

    protected abstract List<ArloSmartDevice> getDevices();

    // Factory
    public static SettingsActionDevicePresenter forDevice(ArloSmartDevice device, UserLocationsRepository userLocationsRepository, CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository) {
        return new SettingsDefaultActionDevicePresenter(device, userLocationsRepository,currentSelectedLocationIdRepository);
    }
}
