/*
 * Edits a light's flash mode. The binder turns the device's flash capability strings into
 * LightInfo.Flash options, and a change is written to the device object at once and sent to the
 * firmware API. When the request ends, the binder is refreshed through the view, so the screen
 * shows the new mode on success or the restored old one on failure. bind has to run first, because
 * it creates the binder that the callbacks use.
 */
package com.lansalor.app.settings.lights.flash;

import com.annimon.stream.Stream;
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLightFlashPresenter
        extends SettingsDevicePresenter<LightInfo, SettingsLightFlashView>
        implements SettingsLightFlashView.OnFlashChangeListener {


    private SettingsLightFlashBinder binder;

    public SettingsLightFlashPresenter(LightInfo device) {
        super(device);
    }

    @Override
    public void bind(SettingsLightFlashView view) {
        super.bind(view);
        view.setOnFlashChangeListener(this);

        binder = new SettingsLightFlashBinder() {
            @Override
            protected List<LightInfo.Flash> getOptions() {
                // Any null level in the capability chain yields an empty list, so the screen shows
                // only its header.
                DeviceCapabilities deviceCapabilities = getCapabilities();
                if (deviceCapabilities != null &&
                        deviceCapabilities.getLightSetting() != null &&
                        deviceCapabilities.getLightSetting().getFlash() != null) {
                    // Capability strings map to enum constants by exact name. A string that has
                    // no matching constant is skipped.
                    return Stream.of(deviceCapabilities.getLightSetting().getFlash().getValues())
                            .filter(name -> Stream.of(LightInfo.Flash.values())
                                    .anyMatch(f -> f.name().equals(name)))
                            .map(LightInfo.Flash::valueOf)
                            .toList();
                }
                return new ArrayList<>();
            }

            @Override
            protected LightInfo.Flash getFlash() {
                return getDevice().getFlash();
            }
        };
        binder.bind(view);
    }

    @Override
    public void onFlashChanged(LightInfo.Flash flash) {
        // The previous mode is saved so onError can roll the device object back.
        final LightInfo.Flash backupFlash = getDevice().getFlash();
        getDevice().setFlash(flash);
        JSONObject jsonLight = new JSONObject();
        try {
            // The enum constant's name is sent, the same form the capability strings are matched
            // against in getOptions.
            jsonLight.put("flash", flash.name());
            getView().startLoading();
            DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(jsonLight, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    getView().stopLoading();
                    // The lambda returns Unit.INSTANCE because post takes a Kotlin function
                    // returning Unit. The refresh is passed to the view's post instead of being
                    // called directly.
                    getView().post(() -> {
                        binder.refresh();
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onError(DeviceMessengerException exception) {
                    // Reverted before the refresh, so the posted binder.refresh pushes the old
                    // mode back into the list.
                    getDevice().setFlash(backupFlash);
                    getView().stopLoading();
                    getView().post(() -> {
                        binder.refresh();
                        return Unit.INSTANCE;
                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
