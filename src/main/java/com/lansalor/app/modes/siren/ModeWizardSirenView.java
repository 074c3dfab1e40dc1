/*
 * Contract between the siren wizard presenters and their screen: setters for ranges, values,
 * visibility and wording, getters for the chosen values, and listener hooks for when the user
 * finishes dragging.
 */
package com.lansalor.app.modes.siren;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.app.utils.Stringifier;

public interface ModeWizardSirenView extends SettingsView {
	void setNotifyTermStringifier(Stringifier<Boolean> notifyTermStringifier);

	interface OnTimeoutChangeListener {
		void onTimeoutChanged(int timeoutSeconds);
	}

	interface OnVolumeChangeListener {
		void onVolumeChanged(int volume);
	}

	void setOnVolumeChangeListener(OnVolumeChangeListener listener);

	void setVolume(int volume);

	int getVolume();

	void setVolumeRange(int min, int max);

	void setVolumeVisible(boolean visible);

	void setOnTimeoutChangeListener(OnTimeoutChangeListener listener);

	void setTimeout(int timeoutSeconds);

	int getTimeout();

	/**
	 * Should run before setTimeout or getTimeout, since the view stores timeouts as step indices
	 * from minSeconds.
	 */
	void setTimeoutRange(int minSeconds, int maxSeconds, int stepSeconds);
}
