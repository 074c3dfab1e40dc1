/*
 * Default action-device presenter that lists candidate devices for the trigger device's rule and
 * labels the bar action as save. Candidates come from the global device stream, filtered by a
 * predicate built from the trigger's states and the automation config, then sorted. When locations
 * are enabled, the list is narrowed to the cached current location. On save it submits a temporary
 * rule that gives the selected device its default action. On success the view goes back, and on
 * failure the callback's message is shown.
 */
package com.lansalor.app.settings.motionaudio.actiondevice;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.FilterArloSmartDevicesForLocationInteractor;
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;

import java.util.ArrayList;
import java.util.List;

public class SettingsDefaultActionDevicePresenter extends SettingsActionDevicePresenter<ArloSmartDevice> {

    private UserLocationsRepository userLocationsRepository;
    private CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository;

    public SettingsDefaultActionDevicePresenter(ArloSmartDevice device, UserLocationsRepository userLocationsRepository, CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository) {
        super(device);
        this.userLocationsRepository = userLocationsRepository;
        this.currentSelectedLocationIdRepository = currentSelectedLocationIdRepository;
    }

    @Override
    public void bind(ModeWizardActionDeviceView view) {
        super.bind(view);
        view.setBarActionText(getString(R.string.activity_save));
    }

    @Override
    protected List<ArloSmartDevice> getDevices() {
        // Without states there is no input for the predicate, so the list is empty and bind
        // preselects nothing.
        if (getDevice().getStates() == null) {
            return new ArrayList<>();
        }
        SettingsDefaultActionDevicePredicate predicate = new SettingsDefaultActionDevicePredicate(
                getDevice().getStates(), ArloAutomationConfig.getInstance());

        // sorted() relies on the devices' natural ordering, and the ordering stays the same after
        // the location filter below.
        List<ArloSmartDevice> list = DeviceUtils.getInstance()
                .getDeviceStream()
                .filter(predicate)
                .sorted()
                .toList();

        // The location id is read from the cache each time the list is built, so it reflects the
        // location selected at bind time.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String currentLocation = new GetCurrentSelectedLocationIdFromCacheInteractor(currentSelectedLocationIdRepository).invoke();
            list = new FilterArloSmartDevicesForLocationInteractor(list, currentLocation, userLocationsRepository).invoke();
        }
        return list;

    }

    /**
     * Nothing is kept here, because onAction reads the selection straight from the view at save
     * time.
     */
    @Override
    public void onDeviceSelected(ArloSmartDevice device) {
    }

    @Override
    public void onAction() {
        getView().startLoading();
        ArloRule rule = createTempRule();
        // The selected device comes from the view, which was first set to the top of the sorted
        // list in bind.
        rule.addDeviceWithDefaultAction(getView().getSelectedDevice());
        submitTempRule(rule, (success, code, message) -> {
            // Loading stops before either branch, so the view leaves the loading state on success
            // and on failure alike.
            getView().stopLoading();
            if (success) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
                bundle.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
                bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", getView().getSelectedDevice().getDeviceId());
                getView().onBack();
            } else {
                getView().displayError(message);
            }
        });
    }
}
