/*
 * Edits one entry, chosen by multiIndex, of a light's multi-color set. On bind it registers as the
 * view's color listener and shows the stored color at that index. On a change it updates the
 * device model first, then sends the whole multi-color set to the firmware. If the send fails, it
 * restores the previous color in both the model and the view.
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

public class SettingsLightMultiColorPickerPresenter extends SettingsDevicePresenter<LightInfo, SettingsLightColorPickerView> implements SettingsLightColorPickerView.OnColorChangeListener {
    private int multiIndex;

    public SettingsLightMultiColorPickerPresenter(LightInfo lightInfo, int multiIndex) {
        super(lightInfo);

        this.multiIndex = multiIndex;
    }

    @Override
    public void bind(SettingsLightColorPickerView view) {
        super.bind(view);

        view.setOnColorChangeListener(this);
        view.setColor(getDevice().getColor(multiIndex));
    }

    @Override
    public void onColorChanged(int color) {
        // The old color is captured before the optimistic write so onError can undo it.
        final int backupColor = getDevice().getColor(multiIndex);
        getDevice().setColor(multiIndex, color);

        JSONObject request = new JSONObject();
        try {
            // The full multi-color JSON is sent, not just the changed index, so it already
            // includes the new color set above.
            request.put("multi", getDevice().getMultiJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getView().startLoading();
        DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(request, true, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                getView().stopLoading();
            }

            @Override
            public void onError(DeviceMessengerException e) {
                // Restore the previous color on failure
                getDevice().setColor(multiIndex, backupColor);
                // The view is reset to the backup color through post, not by a direct call from
                // the callback.
                getView().post(() -> {
                    getView().setColor(backupColor);
                    return Unit.INSTANCE;
                });
                getView().stopLoading();
            }
        });
    }
}
