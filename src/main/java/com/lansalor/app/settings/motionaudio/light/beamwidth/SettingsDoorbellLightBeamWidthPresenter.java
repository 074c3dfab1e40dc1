/*
 * Backs the beam-width choice for a light that a doorbell rule controls. The binder built in bind
 * offers the white-light patterns listed in the light's capabilities. It marks the pattern the
 * doorbell's rule holds for that light. A chosen pattern is submitted in a temporary rule, and the
 * binder then refreshes.
 */
package com.lansalor.app.settings.motionaudio.light.beamwidth;

import com.annimon.stream.Stream;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthBinder;
import com.lansalor.app.settings.lights.beamwidth.SettingsLightBeamWidthView;

import java.util.ArrayList;
import java.util.List;

public class SettingsDoorbellLightBeamWidthPresenter extends SettingsLightActionBeamWidthPresenter<DoorbellInfo> {
	private SettingsLightBeamWidthBinder binder;

	public SettingsDoorbellLightBeamWidthPresenter(DoorbellInfo device, LightInfo actionDevice) {
		super(device, actionDevice);
	}

	@Override
	public void bind(SettingsLightBeamWidthView view) {
		super.bind(view);
		binder = new SettingsLightBeamWidthBinder() {
			@Override
			protected List<LightInfo.Pattern> getOptions() {
				DeviceCapabilities capabilities = getActionCapabilities();
				// Every link from the capabilities down to the white pattern list must be present,
				// or the view gets an empty option list. The listed values are turned into
				// patterns with LightInfo.Pattern.valueOf.
				return ((capabilities != null) && (capabilities.getLightSetting() != null) && (capabilities.getLightSetting().getColor() != null) && (capabilities.getLightSetting().getColor().getWhite() != null) && (capabilities.getLightSetting().getColor().getWhite().getPattern() != null)) ? Stream.of(capabilities.getLightSetting().getColor().getWhite().getPattern().getValues()).map(LightInfo.Pattern::valueOf).toList() : new ArrayList<>();
			}

			@Override
			protected LightInfo.Pattern getBeamWidth() {
				// Null when the doorbell has no states or no rule, so no pattern is marked.
				return ((getDevice().getStates() != null) && (getDevice().getStates().getRule() != null)) ? getDevice().getStates().getRule().getLightPattern(getActionDevice().getDeviceId()) : null;
			}
		};
		binder.bind(view);
	}

	@Override
	public void onBeamWidthChanged(LightInfo.Pattern pattern) {
		getView().startLoading();
		ArloRule rule = createTempRule();
		// The pattern is stored under the action light's device id, the same key getBeamWidth
		// reads.
		rule.setLightPattern(getActionDevice().getDeviceId(), pattern);
		submitTempRule(rule, (success, errorCode, message) -> {
			getView().stopLoading();
			if(!success) {
				getView().displayError(message);
			}
			// The refresh runs after success and failure alike, handed to the view's post, so the
			// marked pattern is re-read from the rule after every attempt.
			getView().post(binder::refresh);
		});
	}
}
