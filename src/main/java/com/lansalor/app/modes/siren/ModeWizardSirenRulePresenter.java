/*
 * Siren wizard presenter that reads the timeout and volume from the rule being edited for the
 * action device and writes them back only when the user confirms.
 */
package com.lansalor.app.modes.siren;

import com.lansalor.app.modes.ModeWizardArguments;

public class ModeWizardSirenRulePresenter extends ModeWizardSirenPresenter {

	public ModeWizardSirenRulePresenter(ModeWizardArguments args) {
		super(args);
	}

	@Override
	protected int getVolume() {
		return getRule().getSirenVolume(getActionDeviceId());
	}

	@Override
	protected int getTimeout() {
		return getRule().getSirenTimeout(getActionDeviceId());
	}

	@Override
	protected boolean isVolumeSupported() {
		// Volume is offered only when the rule has a trigger device whose model id does not match
		// this one, ignoring case.
		return getRule().getTriggerDevice() != null && !"VML4030".equalsIgnoreCase(getRule().getTriggerDevice().getModelId());
	}

	/**
	 * Slider changes are not stored as they happen; onAction reads the final values from the view.
	 */
	@Override
	public void onTimeoutChanged(int timeout) {
	}

	@Override
	public void onVolumeChanged(int volume) {
	}

	@Override
	public void onAction() {
		getRule().setSirenTimeout(getActionDeviceId(), getView().getTimeout());

		// The same check as in bind, so a hidden volume slider never overwrites the rule's volume.
		if (isVolumeSupported()) {
			getRule().setSirenVolume(getActionDeviceId(), getView().getVolume());
		}

		getView().onBack();
	}
}
