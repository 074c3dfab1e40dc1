/*
 * Turns a siren on or off by editing its properties, sending them through the firmware API chosen
 * for the siren module, and reconciling the module with the device reply. While a request is
 * pending, the module carries the target state via setSwitchingToState. Both the success and the
 * error callback clear it, so it does not stay set after a reply. Switching on also records an
 * analytics event and a log line, while switching off records neither. The caller's callback is
 * optional and runs after the module has been updated.
 */
package com.lansalor.app.devices.siren;

import com.lansalor.devices.siren.PropertiesEditor;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.siren.SirenState;
import com.lansalor.app.R;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import org.json.JSONObject;

/**
 * Util class responsible of switching the siren state and volume logic
 */
public class SirenSwitcher {

    /**
     * Sets the siren state ('on' or 'off')
     *
     * @param sirenModule siren module to switch its state
     * @param isActive    the state to set on siren: true -> on
     * @param processor   an implementation of {@link DeviceMessageCallback} notified with the result of the request
     */
    public static void switchState(final SirenModule sirenModule, final boolean isActive, final DeviceMessageCallback processor, ArloContext context) {
        // The on path sets state, duration and volume, whereas the off path sends only the state.
        if (isActive) {
            // The pending target is marked before the request goes out so the module reports a
            // switch in progress until a callback clears it.
            sirenModule.setSwitchingToState(SirenState.on);
            PropertiesEditor prop = sirenModule.edit();
            prop.setSirenState(SirenState.on);
            // Duration and volume are integer resources read through the application singleton, so
            // changing the non-stop duration or loud volume means editing those resources.
            prop.setDuration(AppSingleton.getInstance().getResources().getInteger(R.integer.siren_duration_non_stop));
            prop.setVolume(AppSingleton.getInstance().getResources().getInteger(R.integer.siren_volume_loud));
            JSONObject finalProps = prop.getJson();
            DeviceFirmwareApiUtils.getFirmwareApi(sirenModule).setSirenProperties(finalProps, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject startResponse) {
                    // When the reply has a "properties" object, it is copied into the module
                    // before the pending state is cleared, so the caller's onSuccess sees updated
                    // siren info.
                    JSONObject props = startResponse.optJSONObject("properties");
                    if (props != null) sirenModule.updateSirenInfo(props);
                    sirenModule.setSwitchingToState(null);
                    if (processor != null)
                        processor.onSuccess(startResponse);
                }

                @Override
                public void onError(DeviceMessengerException arloApiException) {
                    sirenModule.setSwitchingToState(null);
                    if (processor != null)
                        processor.onError(arloApiException);
                }
            });
            // Analytics are recorded once setSirenProperties returns rather than inside a
            // callback, so the event does not depend on which callback fires.
            EventProperties eventProperties = new EventProperties();
            String modelId = sirenModule.getModelId();
            // The model id falls back to the parent device's. If both are null an empty string is
            // logged, so a module with no model id and no parent reports "".
            if (modelId == null && sirenModule.getParent() != null) {
                modelId = sirenModule.getParent().getModelId();
            }


            eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, (modelId == null) ? "" : modelId);
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(sirenModule.getUserRole()));
            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Siren_Manually_Activated, eventProperties);
            ArloLog.i(SirenSwitcher.class.getName(), "Siren manually activated", false, context);
        } else {
            // The off path sets no duration or volume and records no analytics event.
            sirenModule.setSwitchingToState(SirenState.off);
            PropertiesEditor prop = sirenModule.edit();
            prop.setSirenState(SirenState.off);
            JSONObject finalProps = prop.getJson();
            DeviceFirmwareApiUtils.getFirmwareApi(sirenModule).setSirenProperties(finalProps, true, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject endResponse) {
                    JSONObject props = endResponse.optJSONObject("properties");
                    if (props != null) sirenModule.updateSirenInfo(props);
                    sirenModule.setSwitchingToState(null);
                    if (processor != null)
                        processor.onSuccess(endResponse);
                }

                @Override
                public void onError(DeviceMessengerException arloApiException) {
                    sirenModule.setSwitchingToState(null);
                    if (processor != null)
                        processor.onError(arloApiException);
                }
            });
        }
    }

}
