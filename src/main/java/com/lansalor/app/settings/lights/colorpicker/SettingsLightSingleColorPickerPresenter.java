/*
 * Edits a light's single color. On bind it registers as the view's color listener and shows the
 * current color. On a change it updates the device model first and sends the new color to the
 * firmware as a hex string. If the send fails, it restores the previous color in both the model
 * and the view.
 */
package com.lansalor.app.settings.lights.colorpicker;

import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLightSingleColorPickerPresenter extends SettingsDevicePresenter<LightInfo, SettingsLightColorPickerView> implements SettingsLightColorPickerView.OnColorChangeListener {

    public SettingsLightSingleColorPickerPresenter(LightInfo lightInfo) {
        super(lightInfo);
    }

    @Override
    public void bind(SettingsLightColorPickerView view) {
        super.bind(view);

        view.setOnColorChangeListener(this);
        view.setColor(getDevice().getSingleColor());
    }

    @Override
    public void onColorChanged(int color) {
        // The color is saved before the optimistic model update so a failed send can be rolled
        // back.
        final int backupColor = getDevice().getSingleColor();
        getDevice().setSingleColor(color);

        JSONObject lightInfo = new JSONObject();
        try {
            // Alpha is masked off and the value is padded to six uppercase hex digits. For
            // example, 0xFF00FF80 becomes "0x00FF80", and 0xFF0000FF becomes "0x0000FF".
            lightInfo.put("single", String.format("0x%06X", (color & 0x00FFFFFF)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getView().startLoading();
        DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(lightInfo, true, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                getView().stopLoading();
            }

            @Override
            public void onError(DeviceMessengerException e) {
                // Restore the previous color on failure
                getDevice().setSingleColor(backupColor);
                // The view is reset to the backup color through post; loading stops in both the
                // success and the error path.
                getView().post(() -> {
                    getView().setColor(backupColor);
                    return Unit.INSTANCE;
                });
                getView().stopLoading();
            }
        });
    }
}
