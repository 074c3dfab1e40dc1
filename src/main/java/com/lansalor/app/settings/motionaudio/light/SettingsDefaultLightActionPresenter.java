/*
 * Default presenter for a light that a trigger device's rule acts on. Binding builds a
 * ModeWizardLightBinder whose getters read current values from the rule and limits from the action
 * device's capabilities, then binds it to the view. Duration and brightness changes each submit a
 * temporary rule carrying the new value for the light's device id. The view shows loading around
 * each request and displays the callback's message on failure.
 */
package com.lansalor.app.settings.motionaudio.light;

import com.lansalor.app.modes.light.ModeWizardLightBinder;
import com.lansalor.app.modes.light.ModeWizardLightView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.lights.LightInfo;

public class SettingsDefaultLightActionPresenter extends SettingsLightActionPresenter<ArloSmartDevice> {

    /**
     * Replaced with a new binder on every bind.
     */
    private ModeWizardLightBinder binder;

    public SettingsDefaultLightActionPresenter(ArloSmartDevice triggerDevice, LightInfo actionDevice) {
        super(triggerDevice, actionDevice);
    }

    @Override
    public void bind(ModeWizardLightView view) {
        super.bind(view);

        binder = new ModeWizardLightBinder() {

            @Override
            protected int getDuration() {
                // Rule values are looked up by the action light's device id. With no rule, number
                // values fall back to 0 and color mode and flash fall back to null.
                return getRule() != null ? getRule().getLightDuration(getActionDevice().getDeviceId()) : 0;
            }

            @Override
            public int getMinDuration() {
                DeviceCapabilities deviceCapabilities = getActionCapabilities();
                // Limits come from the light-on duration range in the action device's
                // capabilities. If the capabilities or that range are missing, min, max and step
                // all read 0. For example, a light without the range reports a range of 0 to 0
                // with step 0.
                return deviceCapabilities != null && deviceCapabilities.getLightOnActionDuration() != null
                        ? deviceCapabilities.getLightOnActionDuration().getMin()
                        : 0;
            }

            @Override
            public int getMaxDuration() {
                DeviceCapabilities deviceCapabilities = getActionCapabilities();
                return deviceCapabilities != null && deviceCapabilities.getLightOnActionDuration() != null
                        ? deviceCapabilities.getLightOnActionDuration().getMax()
                        : 0;
            }

            @Override
            public int getStepDuration() {
                DeviceCapabilities deviceCapabilities = getActionCapabilities();
                return deviceCapabilities != null && deviceCapabilities.getLightOnActionDuration() != null
                        ? deviceCapabilities.getLightOnActionDuration().getStep()
                        : 0;
            }

            @Override
            protected int getBrightness() {
                return getRule() != null ? getRule().getLightBrightness(getActionDevice().getDeviceId()) : 0;
            }

            @Override
            public int getMinBrightness() {
                DeviceCapabilities deviceCapabilities = getActionCapabilities();
                // Brightness limits follow the same rule with the brightness range. That range
                // also decides visibility, so no range means brightness is hidden and its limits
                // are 0.
                return deviceCapabilities != null && deviceCapabilities.getLightOnActionBrightness() != null
                        ? deviceCapabilities.getLightOnActionBrightness().getMin()
                        : 0;
            }

            @Override
            public int getMaxBrightness() {
                DeviceCapabilities deviceCapabilities = getActionCapabilities();
                return deviceCapabilities != null && deviceCapabilities.getLightOnActionBrightness() != null
                        ? deviceCapabilities.getLightOnActionBrightness().getMax()
                        : 0;
            }

            @Override
            public boolean isBrightnessVisible() {
                DeviceCapabilities deviceCapabilities = getActionCapabilities();
                return deviceCapabilities != null && deviceCapabilities.getLightOnActionBrightness() != null;
            }

            @Override
            protected LightInfo.ColorMode getColorMode() {
                return getRule() != null ? getRule().getLightColorMode(getActionDevice().getDeviceId()) : null;
            }

            @Override
            protected LightInfo.Flash getFlash() {
                return getRule() != null ? getRule().getLightFlash(getActionDevice().getDeviceId()) : null;
            }
        };
        binder.bind(view);
    }

    private ArloRule getRule() {
        // Reads the rule from the trigger device's states on each call, so the getters see the
        // current rule. It returns null when the states or the rule are absent.
        return getDevice().getStates() != null ? getDevice().getStates().getRule() : null;
    }

    @Override
    public void onDurationChange(int duration) {
        getView().startLoading();
        // Only this light's duration is set on the temporary rule, and the view stays loading
        // until the submit callback runs.
        ArloRule rule = createTempRule();
        rule.setLightDuration(getActionDevice().getDeviceId(), duration);

        submitTempRule(rule, (success, code, message) -> {
            getView().stopLoading();
            if (!success) {
                getView().displayError(message);
            }
        });
    }

    @Override
    public void onBrightnessChange(int brightness) {
        getView().startLoading();
        ArloRule rule = createTempRule();
        // Same flow as a duration change, but it sets the brightness for this light instead.
        rule.setLightBrightness(getActionDevice().getDeviceId(), brightness);

        submitTempRule(rule, (success, code, message) -> {
            getView().stopLoading();
            if (!success) {
                getView().displayError(message);
            }
        });
    }
}
