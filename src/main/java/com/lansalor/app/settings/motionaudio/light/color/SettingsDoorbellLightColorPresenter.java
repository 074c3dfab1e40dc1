/*
 * Backs the color settings for a light that a doorbell rule controls. Its binder reads the action
 * light's color mode, pattern and single color from the doorbell's rule. A color mode change is
 * submitted in a temporary rule and followed by a binder refresh.
 */
package com.lansalor.app.settings.motionaudio.light.color;

import android.graphics.Color;

import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.settings.lights.color.SettingsLightColorBinder;
import com.lansalor.app.settings.lights.color.SettingsLightColorView;

public class SettingsDoorbellLightColorPresenter extends SettingsLightActionColorPresenter<DoorbellInfo> {
	private SettingsLightColorBinder binder;

	public SettingsDoorbellLightColorPresenter(DoorbellInfo device, LightInfo actionDevice) {
		super(device, actionDevice);
	}

	@Override
	public void bind(SettingsLightColorView view) {
		super.bind(view);
		binder = new SettingsLightColorBinder() {
			@Override
			protected LightInfo.ColorMode getColorMode() {
				return (getRule() != null) ? getRule().getLightColorMode(getActionDevice().getDeviceId()) : null;
			}

			@Override
			protected LightInfo.Pattern getPattern() {
				return (getRule() != null) ? getRule().getLightPattern(getActionDevice().getDeviceId()) : null;
			}

			@Override
			protected int getSingleColor() {
				// A stored color of 0 counts as unset and falls back to the light's default single
				// color. That default is a string such as "0xFF8800", rewritten to "#FF8800" for
				// Color.parseColor. Any failure along the way is swallowed and leaves 0, whether a
				// capability link is missing or parseColor rejects the format.
				int color = 0;
				if(getRule() != null) {
					color = getRule().getSingleColor(getActionDevice().getDeviceId());
				}
				if(color == 0) {
					try {
						color = Color.parseColor(getActionDevice().getDeviceCapabilities().getLightSetting().getColor().getSingle().getDefaultColor().replace("0x", "#"));
					} catch (Exception ignored) {
					}
				}
				return color;
			}
		};
		binder.bind(view);
	}

	/**
	 * Returns null both when the doorbell has no states and when its states hold no rule, which
	 * makes the binder's reads fall back.
	 */
	private ArloRule getRule() {
		return (getDevice().getStates() != null) ? getDevice().getStates().getRule() : null;
	}

	@Override
	public void onColorModeChanged(LightInfo.ColorMode colorMode) {
		getView().startLoading();
		ArloRule rule = createTempRule();
		rule.setLightColorMode(getActionDevice().getDeviceId(), colorMode);
		submitTempRule(rule, (success, errorCode, message) -> {
			getView().stopLoading();
			if(!success) {
				getView().displayError(message);
			}
			// Called directly in the callback after success or failure, so the binder re-reads the
			// rule's color mode either way.
			binder.refresh();
		});
	}
}
