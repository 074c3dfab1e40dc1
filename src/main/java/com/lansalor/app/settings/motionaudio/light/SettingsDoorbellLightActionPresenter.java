/*
 * Backs the light-action settings screen for a doorbell rule that switches on a light. On bind, an
 * anonymous binder reads the action light's current duration, brightness, color mode and flash
 * from the doorbell's rule. It reads slider limits from the light's capabilities and is then bound
 * to the same view. Each duration or brightness change is sent as a temporary rule with that one
 * value set, with a loading indicator shown around the submit.
 */
package com.lansalor.app.settings.motionaudio.light;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.modes.light.ModeWizardLightBinder;
import com.lansalor.app.modes.light.ModeWizardLightView;

public class SettingsDoorbellLightActionPresenter extends SettingsLightActionPresenter<DoorbellInfo> {
	/**
	 * Set only inside bind, and replaced by a new binder on each bind call.
	 */
	private ModeWizardLightBinder binder;

	public SettingsDoorbellLightActionPresenter(DoorbellInfo device, LightInfo actionDevice) {
		super(device, actionDevice);
	}

	@Override
	public void bind(ModeWizardLightView view) {
		super.bind(view);
		// Every rule value is looked up by the action light's device id, so one doorbell rule can
		// hold separate settings per light. With no rule, the numbers read 0 and color mode and
		// flash read null.
		binder = new ModeWizardLightBinder() {
			@Override
			protected int getDuration() {
				return (getRule() != null) ? getRule().getLightDuration(getActionDevice().getDeviceId()) : 0;
			}

			@Override
			public int getMinDuration() {
				// Limits come from the light's on-action duration capability. When the capability
				// or its range is missing, min, max and step are each 0.
				DeviceCapabilities capabilities = getActionCapabilities();
				return ((capabilities != null) && (capabilities.getLightOnActionDuration() != null)) ? capabilities.getLightOnActionDuration().getMin() : 0;
			}

			@Override
			public int getMaxDuration() {
				DeviceCapabilities capabilities = getActionCapabilities();
				return ((capabilities != null) && (capabilities.getLightOnActionDuration() != null)) ? capabilities.getLightOnActionDuration().getMax() : 0;
			}

			@Override
			public int getStepDuration() {
				DeviceCapabilities capabilities = getActionCapabilities();
				return ((capabilities != null) && (capabilities.getLightOnActionDuration() != null)) ? capabilities.getLightOnActionDuration().getStep() : 0;
			}

			@Override
			protected int getBrightness() {
				return (getRule() != null) ? getRule().getLightBrightness(getActionDevice().getDeviceId()) : 0;
			}

			@Override
			public int getMinBrightness() {
				// Brightness limits fall back to 0 the same way when the on-action brightness
				// range is missing.
				DeviceCapabilities capabilities = getActionCapabilities();
				return ((capabilities != null) && (capabilities.getLightOnActionBrightness() != null)) ? capabilities.getLightOnActionBrightness().getMin() : 0;
			}

			@Override
			public int getMaxBrightness() {
				DeviceCapabilities capabilities = getActionCapabilities();
				return ((capabilities != null) && (capabilities.getLightOnActionBrightness() != null)) ? capabilities.getLightOnActionBrightness().getMax() : 0;
			}

			// The brightness control is visible only when the light reports a brightness range,
			// which is the case where the limits above are not forced to 0.
			@Override
			public boolean isBrightnessVisible() {
				DeviceCapabilities capabilities = getActionCapabilities();
				return ((capabilities != null) && (capabilities.getLightOnActionBrightness() != null));
			}

			@Override
			protected LightInfo.ColorMode getColorMode() {
				return (getRule() != null) ? getRule().getLightColorMode(getActionDevice().getDeviceId()) : null;
			}

			@Override
			protected LightInfo.Flash getFlash() {
				return (getRule() != null) ? getRule().getLightFlash(getActionDevice().getDeviceId()) : null;
			}
		};
		binder.bind(view);
	}

	/**
	 * Returns null both when the doorbell has no states yet and when its states hold no rule.
	 */
	private ArloRule getRule() {
		return (getDevice().getStates() != null) ? getDevice().getStates().getRule() : null;
	}

	@Override
	public void onDurationChange(int duration) {
		getView().startLoading();
		// Only this light's duration is set on the temporary rule. The callback clears the loading
		// state and shows the returned message only on failure.
		ArloRule rule = createTempRule();
		rule.setLightDuration(getActionDevice().getDeviceId(), duration);
		submitTempRule(rule, (success, errorCode, message) -> {
			getView().stopLoading();
			if(!success)
				getView().displayError(message);
		});
	}

	@Override
	public void onBrightnessChange(int brightness) {
		getView().startLoading();
		// Same flow as the duration change, with this light's brightness as the one edited value.
		ArloRule rule = createTempRule();
		rule.setLightBrightness(getActionDevice().getDeviceId(), brightness);
		submitTempRule(rule, (success, errorCode, message) -> {
			getView().stopLoading();
			if(!success)
				getView().displayError(message);
		});
	}
}
