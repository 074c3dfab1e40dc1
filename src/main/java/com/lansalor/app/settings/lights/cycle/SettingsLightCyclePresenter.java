/*
 * Edits a light's cycle duration. It fills the view from the device's capabilities and current
 * cycle, then sends a changed cycle to the light's firmware API and undoes the local change if the
 * request fails. bind must run before any change arrives, since it registers this presenter as the
 * view's listener.
 */
package com.lansalor.app.settings.lights.cycle;

import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLightCyclePresenter extends SettingsDevicePresenter<LightInfo, SettingsLightCycleView> implements
        SettingsLightCycleView.OnCycleChangeListener {

    private SettingsLightCycleBinder binder;

    public SettingsLightCyclePresenter(LightInfo device) {
        super(device);
    }

    @Override
    public void bind(SettingsLightCycleView view) {
        super.bind(view);
        view.setOnCycleChangeListener(this);

        binder = new SettingsLightCycleBinder() {
            @Override
            protected List<Integer> getOptions() {
                // Walks the capability chain one level at a time; if any level is null, the view
                // gets an empty list and shows no rows.
                DeviceCapabilities deviceCapabilities = getCapabilities();
                if (deviceCapabilities != null &&
                        deviceCapabilities.getLightSetting() != null &&
                        deviceCapabilities.getLightSetting().getColor() != null &&
                        deviceCapabilities.getLightSetting().getColor().getMulti() != null &&
                        deviceCapabilities.getLightSetting().getColor().getMulti().getCycle() != null) {
                    return deviceCapabilities.getLightSetting().getColor().getMulti().getCycle().getValues();
                }
                return new ArrayList<>();
            }

            @Override
            protected int getCycle() {
                return getDevice().getCycle();
            }
        };
        binder.bind(view);
    }

    @Override
    public void onCycleChanged(int cycle) {
        // The old cycle is kept so onError can put the device object back.
        final int backupCycle = getDevice().getCycle();
        getDevice().setCycle(cycle);
        // Read after setCycle, so it is taken from the device object that already holds the new
        // value.
        final JSONObject multiJson = getDevice().getMultiJson();

        try {
            JSONObject jsonLight = new JSONObject();
            jsonLight.put("multi", multiJson);
            // Loading starts only after the JSON is built, so a JSONException leaves no loading
            // indicator running.
            getView().startLoading();
            DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(jsonLight, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    getView().stopLoading();
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    // Restores the saved cycle on the device object when the request fails.
                    getDevice().setCycle(backupCycle);
                    getView().stopLoading();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
