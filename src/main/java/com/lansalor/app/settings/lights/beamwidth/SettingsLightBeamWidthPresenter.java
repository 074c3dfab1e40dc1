/*
 * Drives the beam-width view for one light. On bind it registers as the view's change listener and
 * binds a binder that reads the allowed patterns from the device capabilities and the current
 * pattern from the device. A change is applied to the light first and then sent to the firmware
 * along with the current duration and white color mode. On success or error the view stops loading
 * and a binder refresh is posted, with the error path first restoring the earlier pattern.
 */
package com.lansalor.app.settings.lights.beamwidth;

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

public class SettingsLightBeamWidthPresenter extends SettingsDevicePresenter<LightInfo, SettingsLightBeamWidthView> implements SettingsLightBeamWidthView.OnBeamWidthChangeListener {
    private SettingsLightBeamWidthBinder binder;

    public SettingsLightBeamWidthPresenter(LightInfo light) {
        super(light);
    }

    @Override
    public void bind(SettingsLightBeamWidthView view) {
        super.bind(view);

        view.setOnBeamWidthChangeListener(this);

        binder = new SettingsLightBeamWidthBinder(){
            @Override
            protected List<LightInfo.Pattern> getOptions() {
                // Options come from lightSetting.color.white.pattern in the capabilities; any
                // missing link yields an empty list, which leaves only the header row. Each value
                // is converted by its name with Pattern.valueOf.
                DeviceCapabilities capabilities = getCapabilities();
                if(capabilities != null && capabilities.getLightSetting() != null
                        && capabilities.getLightSetting().getColor() != null
                        && capabilities.getLightSetting().getColor().getWhite() != null
                        && capabilities.getLightSetting().getColor().getWhite().getPattern() != null) {
                    //noinspection ConstantConditions
                    return Stream.of(capabilities.getLightSetting().getColor().getWhite().getPattern().getValues())
                            .map(LightInfo.Pattern::valueOf)
                            .toList();
                }

                return new ArrayList<>();
            }

            @Override
            protected LightInfo.Pattern getBeamWidth() {
                return getDevice().getPattern();
            }
        };

        binder.bind(view);
    }

    @Override
    public void onBeamWidthChanged(LightInfo.Pattern beamWidth) {
        // Saved so onError can put it back if the firmware call fails.
        LightInfo.Pattern currentPattern = getDevice().getPattern();

        // First, set the new beamwidth locally. If there is an issue, it will be set back to the saved currentPattern
        getDevice().setPattern(beamWidth);

        JSONObject props = new JSONObject();
        try {
            // The request carries the new pattern's name together with the light's existing
            // duration and the white color mode.
            props.put("pattern", beamWidth.name());
            props.put("duration", getDevice().getDuration());
            props.put("colorMode", LightInfo.ColorMode.white.name());

            // Loading starts before the request, and both callbacks stop it.
            this.getView().startLoading();
            DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setLight(props, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    getView().stopLoading();
                    // The refresh is posted to the view; the lambda returns Unit.INSTANCE because
                    // post takes a Kotlin function that returns Unit.
                    getView().post(() -> {
                        binder.refresh();

                        return Unit.INSTANCE;
                    });

                }

                @Override
                public void onError(DeviceMessengerException exception) {
                    // Reverting before the refresh makes the view check the old pattern again.
                    getDevice().setPattern(currentPattern);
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
