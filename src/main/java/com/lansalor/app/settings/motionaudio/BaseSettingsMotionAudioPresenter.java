/*
 * Base presenter for one device's motion and audio settings, holding the device and its
 * capabilities. It offers a copy, edit and submit cycle for the device's automation rule.
 * Subclasses call createTempRule for a copy of the current rule, change the copy, then pass it to
 * submitTempRule. That sends the rule's JSON through the firmware API and, on success, parses the
 * resulting states back into the device before notifying the caller.
 */
package com.lansalor.app.settings.motionaudio;

import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.automation.AutomationStates;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.app.logger.common.ArloContext;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSettingsMotionAudioPresenter<S extends ArloSmartDevice, V extends SettingsView>
        extends SettingsPresenter<V> {
    private S device;
    private DeviceCapabilities capabilities;
    protected ArloContext arloContext;

    /**
     * Capabilities are read once here, so device must be non-null.
     */
    public BaseSettingsMotionAudioPresenter(S device, ArloContext context) {
        this.device = device;
        this.capabilities = device.getDeviceCapabilities();
        this.arloContext = context;
    }

    protected S getDevice() {
        return device;
    }

    protected DeviceCapabilities getCapabilities() {
        return capabilities;
    }

    /**
     * A copy is returned so that edits do not reach the device's states until the firmware accepts
     * them; a states object is created first when the device has none, so there is one to read the
     * rule from.
     */
    protected ArloRule createTempRule() {
        return (ArloRule) initStatesIfMissing().getRule().createCopy();
    }

    protected void submitTempRule(ArloRule tempRule, IAsyncResponseProcessor responseProcessor) {
        submitTempRule(tempRule, null, responseProcessor);
    }

    protected void submitTempRule(ArloRule tempRule, String transactionId, IAsyncResponseProcessor responseProcessor) {
        // On success, a "states" object in the reply is parsed into the device; without one, the
        // submitted rule JSON is parsed as if it were applied. A malformed states object is
        // printed and skipped but success is still reported, and both callbacks pass 0 as the
        // response code.
        DeviceFirmwareApiUtils.getFirmwareApi(getDevice()).setDeviceStates(tempRule.getJSONObject(), transactionId, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.has("states")) {
                    try {
                        JSONObject states = result.getJSONObject("states");
                        getDevice().parseStatesJsonObject(states);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getDevice().parseStatesJsonObject(tempRule.getJSONObject());
                }
                if (responseProcessor != null) {
                    responseProcessor.onHttpFinished(true, 0, null);
                }
            }

            @Override
            public void onError(DeviceMessengerException e) {
                if (responseProcessor != null) {
                    responseProcessor.onHttpFinished(false, 0, e.getMessage());
                }
            }
        });
    }

    /**
     * Parsing an empty JSON object is how a device without states gets a states object; whatever
     * getStates returns afterwards is handed back.
     */
    private AutomationStates initStatesIfMissing() {
        AutomationStates states = getDevice().getStates();
        if (states == null) {
            getDevice().parseStatesJsonObject(new JSONObject());
            states = getDevice().getStates();
        }
        return states;
    }
}
