/*
 * Base presenter for the siren wizard screen. It binds a ModeWizardSirenView, registers itself as
 * the view's timeout and volume listener, and fills in the timeout and volume ranges from the
 * action device's capabilities. Subclasses supply the current values and decide whether volume
 * applies. The ranges are always pushed before the values, because the view converts the timeout
 * using the range it was given.
 */
package com.lansalor.app.modes.siren;

import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;

public abstract class ModeWizardSirenPresenter extends ModeWizardPresenter<ModeWizardSirenView> implements
		ModeWizardSirenView.OnTimeoutChangeListener, ModeWizardSirenView.OnVolumeChangeListener {

	public ModeWizardSirenPresenter(BaseLocation baseLocation, boolean isNewRule, BaseRule baseRule,
			String actionDeviceId) {
		super(baseLocation, isNewRule, baseRule, actionDeviceId);
	}

	public ModeWizardSirenPresenter(ModeWizardArguments args) {
		super(args);
	}

	protected abstract int getVolume();

	protected abstract int getTimeout();

	protected abstract boolean isVolumeSupported();

	@Override
	public void bind(ModeWizardSirenView view) {
		super.bind(view);

		view.setBarActionText(getString(R.string.common_bar_action_done));
		view.setOnTimeoutChangeListener(this);
		view.setOnVolumeChangeListener(this);

		// When the acting device sits under a gateway, the gateway's own wording for the siren
		// term replaces the view's default strings.
		ArloSmartDevice actionDevice = getActionDevice();
		if (actionDevice != null) {
			ArloSmartDevice parentDevice = actionDevice.getParent();
			if (parentDevice != null && parentDevice instanceof GatewayArloSmartDevice) {
				view.setNotifyTermStringifier(((GatewayArloSmartDevice) parentDevice)::getNotifyTerm);
			}
		}

		// Without an action device there are no capabilities, so the ranges and values are left
		// unset.
		if (actionDevice == null) {
			return;
		}

		DeviceCapabilities.EnumHolder<Integer> sirenDuration = getActionDevice().getDeviceCapabilities()
                .getSirenDuration();
		// The duration capability is read as a sorted, evenly spaced list with at least two
		// entries. Example: 30, 60, 90, 120 gives min 30, max 120 and step (120 - 30) / 3 = 30.
		int min = sirenDuration.getValues().get(0);
		int max = sirenDuration.getValues().get(sirenDuration.getValues().size() - 1);
		int stepSeconds = (max - min) / (sirenDuration.getValues().size() - 1);
		view.setTimeoutRange(min, max, stepSeconds);
		view.setTimeout(getTimeout());

		// When volume is unsupported, the volume row is hidden and neither its range nor its value
		// is set.
		if (isVolumeSupported()) {
			view.setVolumeVisible(true);

			DeviceCapabilities.RangeHolder sirenVolume = getActionDevice().getDeviceCapabilities().getSirenVolume();
			view.setVolumeRange(sirenVolume.getMin(), sirenVolume.getMax());
			view.setVolume(getVolume());
		} else {
			view.setVolumeVisible(false);
		}
	}
}
