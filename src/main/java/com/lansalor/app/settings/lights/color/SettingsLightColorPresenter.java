/*
 * Drives the color screen for a single light. On bind it makes every row editable, registers
 * itself for mode changes and edit taps, and creates a binder that reads color mode, pattern and
 * single color from the device. A mode change is sent to the light through the firmware API, and
 * the view is re-bound afterwards. Edit taps open the matching detail screen, and device
 * notifications for this light also re-bind the view.
 */
package com.lansalor.app.settings.lights.color;

import android.os.Bundle;

import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthFragment;
import com.lansalor.app.settings.lights.colorpicker.SettingsLightColorPickerFragment;
import com.lansalor.app.settings.lights.multicolor.SettingsLightMultiColorFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLightColorPresenter extends SettingsDevicePresenter<LightInfo, SettingsLightColorView> implements SettingsLightColorView.OnColorModeEditClickListener, SettingsLightColorView.OnColorModeChangeListener {
    private SettingsLightColorBinder binder;

    public SettingsLightColorPresenter(LightInfo light) {
        super(light);
    }

    @Override
    public void bind(SettingsLightColorView view) {
        super.bind(view);

        // Lets users open the editor of a mode without selecting that mode first.
        view.setEditableWhenUnselected(true);

        view.setOnColorModeChangeListener(this);
        view.setOnColorModeEditClickListener(this);

        binder = new SettingsLightColorBinder() {
            @Override
            protected LightInfo.ColorMode getColorMode() {
                return getDevice().getColorMode();
            }

            @Override
            protected LightInfo.Pattern getPattern() {
                return getDevice().getPattern();
            }

            @Override
            protected int getSingleColor() {
                return getDevice().getSingleColor();
            }
        };
        binder.bind(view);
    }

    @Override
    public void onColorModeEditClick(LightInfo.ColorMode mode) {
        // Each mode opens its own screen, and each screen receives the device id under the same
        // LIGHT key. White opens the beam width screen, single opens the color picker and multi
        // opens the multi-color screen.
        Bundle args;
        switch (mode) {
            case white:
                args = new Bundle();
                args.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());

                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, SettingsLightBeamWidthFragment.class));
                break;
            case single:
                args = new Bundle();
                args.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());

                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, SettingsLightColorPickerFragment.class));
                break;
            case multi:
                Bundle multiColorBundle = new Bundle();
                multiColorBundle.putString("com.lansalor.app.LIGHT", getDevice().getDeviceId());

                getView().getNavigator().startFragment(new SupportFragmentKlassBundle(multiColorBundle, SettingsLightMultiColorFragment.class));
                break;
        }
    }

    @Override
    public void onColorModeChanged(LightInfo.ColorMode colorMode) {
        // Only the colorMode field is sent; no other light setting is part of this request.
        JSONObject supportJson = new JSONObject();
        try {
            supportJson.put("colorMode", colorMode.name());
            getView().startLoading();
            DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(supportJson, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject properties) {
                    // The model is updated only after the device accepts the change, so the binder
                    // refresh moves the radio selection to the new mode.
                    getDevice().setColorMode(colorMode);
                    getView().stopLoading();
                    binder.refresh();
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    getView().displayError(error.getMessage());
                    getView().stopLoading();
                    // Refreshing with the unchanged model puts the radio selection back on the
                    // previous mode after the error is shown.
                    binder.refresh();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotification(DeviceNotification notification) {
        // Notifications for other devices are ignored. For this light the binder refresh is posted
        // to the view, and the lambda returns Unit because post takes a Kotlin function.
        if (notification.getSmartDevice() != null && notification.getSmartDevice().equals(getDevice())) {
            getView().post(() -> {
                binder.refresh();
                return Unit.INSTANCE;
            });
        }
    }
}
