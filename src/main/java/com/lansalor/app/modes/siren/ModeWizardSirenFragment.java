/*
 * Shows two sliders for a siren action, one for how long it sounds in seconds and one for how
 * loud, and reports the chosen values to listeners that the presenter registers. Which presenter
 * drives it is picked in createPresenter, depending on which argument set parses. The presenter
 * pushes ranges and current values through the view interface. The duration slider holds step
 * indices, not seconds, so setTimeoutRange has to run before setTimeout or getTimeout can convert
 * between the two. The siren wording comes from an injected stringifier, with app strings as the
 * fallback.
 */
package com.lansalor.app.modes.siren;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.siren.SettingsSirenActionPresenter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ConstraintSeekBar;
import com.lansalor.app.utils.Stringifier;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public class ModeWizardSirenFragment extends BaseSettingsViewFragment implements ModeWizardSirenView {

	private ConstraintSeekBar volumeSeekBar;
	/**
	 * Kept as a float so the percentage in the volume label is computed without integer division.
	 */
	private float volumeMax;
	private View sirenVolumeContainer;
	private ArloTextView sirenVolumeValue;
	private ConstraintSeekBar durationSeekBar;
	private TextView durationValue;
	private TextView durationMin;
	private TextView durationMax;
	private ModeWizardSirenView.OnVolumeChangeListener volumeListener;
	private ModeWizardSirenView.OnTimeoutChangeListener timeoutListener;
	/**
	 * The duration slider's minimum and step, used to turn a slider index into seconds and back;
	 * both stay zero until setTimeoutRange runs.
	 */
	private int durationMinSeconds;
	private int durationStepSeconds;
	private Stringifier<Boolean> notifyTermStringifier;

	public ModeWizardSirenFragment() {
		super(R.layout.mode_wizard_siren);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);

		((ArloTextView) root.findViewById(R.id.mode_wizard_siren_duration_subtitle)).setText(
				getString(com.lansalor.commonresources.R.string.system_settings_gen4_bs_label_how_long_to_sound_notify_term,
						getNotifyTerm(false)));

		((ArloTextView) root.findViewById(R.id.mode_wizard_siren_loudness_subtitle)).setText(
				getString(com.lansalor.commonresources.R.string.system_settings_gen4_bs_label_how_loud_notify_term_to_be,
						getNotifyTerm(false)));

		durationValue = (TextView) root.findViewById(R.id.mode_wizard_siren_duration_value);
		durationMin = (TextView) root.findViewById(R.id.mode_wizard_min_siren_duration);
		durationMax = (TextView) root.findViewById(R.id.mode_wizard_max_siren_duration);
		durationSeekBar = (ConstraintSeekBar) root.findViewById(R.id.mode_wizard_siren_timeout_seekbar);
		durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label follows the thumb live, but the listener below only hears the value
				// once the drag ends.
				durationValue.setText(getString(R.string.seconds_pattern,
						convertDurationSeekBarValueToSeconds(progress)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (timeoutListener != null) {
					timeoutListener.onTimeoutChanged(convertDurationSeekBarValueToSeconds(durationSeekBar.getProgress()));
				}
			}
		});
		sirenVolumeContainer = root.findViewById(R.id.mode_wizard_siren_volume_container);
		sirenVolumeValue = (ArloTextView) root.findViewById(R.id.mode_wizard_siren_volume_value);
		volumeSeekBar = (ConstraintSeekBar) root.findViewById(R.id.mode_wizard_siren_volume_seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: with a range maximum of 8 and progress 4, 4 / 8.0 * 100 gives 50, and
				// the label shows 50 percent.
				sirenVolumeValue.setText(getString(R.string.percents_pattern, (int) (progress / volumeMax * 100)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Reports the raw slider progress rather than the percentage shown in the label.
				if (volumeListener != null) {
					volumeListener.onVolumeChanged(seekBar.getProgress());
				}
			}
		});

		return root;
	}

	@Override
	public void setOnTimeoutChangeListener(OnTimeoutChangeListener listener) {
		timeoutListener = listener;
	}

	@Override
	public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
		volumeListener = listener;
	}

	@Override
	public void setNotifyTermStringifier(Stringifier<Boolean> notifyTermStringifier) {
		this.notifyTermStringifier = notifyTermStringifier;
	}

	@Override
	public void setVolume(int volume) {
		volumeSeekBar.setProgress(volume);
	}

	@Override
	public int getVolume() {
		return volumeSeekBar.getProgress();
	}

	@Override
	public void setVolumeRange(int min, int max) {
		volumeMax = max;
		// The constraints keep the thumb within min..max, and setMax sets the track end, so the
		// track starts at 0 but values below min are held back.
		volumeSeekBar.setMinConstraint(min);
		volumeSeekBar.setMaxConstraint(max);
		volumeSeekBar.setMax(max);
	}

	@Override
	public void setVolumeVisible(boolean visible) {
		sirenVolumeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTimeout(int timeout) {
		// Integer division truncates off-step values. Example: with min 10 and step 10, a timeout
		// of 35 maps to index 2, which reads back as 30 seconds.
		durationSeekBar.setProgress((timeout - durationMinSeconds) / durationStepSeconds);
	}

	@Override
	public int getTimeout() {
		return convertDurationSeekBarValueToSeconds(durationSeekBar.getProgress());
	}

	private int convertDurationSeekBarValueToSeconds(int progress) {
		// Example: progress 3 with step 5 and minimum 10 gives 25 seconds.
		return progress * durationStepSeconds + durationMinSeconds;
	}

	@Override
	public void setTimeoutRange(int minSeconds, int maxSeconds, int stepSeconds) {
		durationMin.setText(getString(R.string.seconds_pattern, minSeconds));
		durationMax.setText(getString(R.string.seconds_pattern, maxSeconds));
		// Example: min 10, max 60, step 10 gives 5 steps, so indices 0 to 5 cover 10 to 60
		// seconds.
		durationSeekBar.setMax((maxSeconds - minSeconds) / stepSeconds);
		durationMinSeconds = minSeconds;
		durationStepSeconds = stepSeconds;

		// Resets the value label to the minimum; a following setProgress only updates the label if
		// the index actually changes.
		durationValue.setText(getString(R.string.seconds_pattern, minSeconds));
	}

	@Override
	protected void initArloToolBar(ArloToolbar arloToolbar) {
		super.initArloToolBar(arloToolbar);
		arloToolbar.setTitle(getString(R.string.mode_wizard_title_siren, getNotifyTerm(true)));
	}

	@Override
	public String getBackString() {
		return getString(com.lansalor.commonresources.R.string.mode_rule_label_edit_rule);
	}

	/**
	 * Prefers the injected stringifier, which can word the term per device, and otherwise uses
	 * fixed upper- or lower-case app strings.
	 */
	private String getNotifyTerm(boolean startWithUpperCase) {
		if (notifyTermStringifier != null) {
			return notifyTermStringifier.stringify(startWithUpperCase);
		} else {
			return AppSingleton.getInstance().getString(
					startWithUpperCase ? R.string.SECURITY_MODE_NOTIFY_TERM_UPPER
							: R.string.SECURITY_MODE_NOTIFY_TERM_LOWER);
		}
	}

	@Override
	public SettingsPresenter createPresenter(Bundle args) {
		ModeWizardArguments wizardArgs = new ModeWizardArguments();
		SettingsMotionAudioArguments motionAudioArgs = new SettingsMotionAudioArguments();

		// Mode-wizard arguments are tried first; a siren-action presenter for a device is built
		// only when those fail and the motion/audio arguments parse, and null is returned when
		// neither parses.
		if (wizardArgs.parse(args)) {
			return new ModeWizardSirenRulePresenter(wizardArgs);
		} else if (motionAudioArgs.parse(args)) {
			return SettingsSirenActionPresenter.forDevice(motionAudioArgs.getDevice(), motionAudioArgs.getActionDeviceWithModule(SirenModule.class));
		}
		return null;
	}
}
