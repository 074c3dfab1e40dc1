/*
 * Screen that lets the user choose how a recording action stops, either when activity ends or
 * after a fixed length, and pick that length on a seek bar. createPresenter picks a presenter from
 * the launch arguments, and that presenter drives the screen through the ModeWizardRecordView
 * methods. It supplies the allowed modes, the selected mode, the timeout range and the timeout
 * value, and it registers listeners that hear back about the user's mode and timeout choices. The
 * seek bar works in offsets from minTimeout, so the range must be set before a timeout is shown or
 * read. refresh keeps the radio buttons and the slider in step with availableModes and
 * selectedMode.
 */
package com.lansalor.app.modes.record;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.app.modes.AlertSettingsArguments;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.motionaudio.SettingsMotionAudioArguments;
import com.lansalor.app.settings.motionaudio.record.SettingsRecordActionPresenter;
import com.lansalor.app.utils.spannable.ClickableHrefString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModeWizardRecordFragment extends BaseSettingsViewFragment implements ModeWizardRecordView, CompoundButton.OnCheckedChangeListener {

    private RadioButton automatedButton, fixedButton;
    private LinearLayout layoutSlider;
    /**
     * Starts as every RecordingAction value in onCreate and is replaced by setAvailableModes;
     * refresh shows only the buttons whose modes are in this list.
     */
    private List<DeviceCapabilities.RecordingAction> availableModes;
    /**
     * Null means no mode is chosen, so neither button is checked; setAvailableModes also resets it
     * to null when the new list drops it.
     */
    private DeviceCapabilities.RecordingAction selectedMode;
    private OnRecordingModeChangeListener modeChangeListener;
    private OnTimeoutChangeListener timeoutChangeListener;
    private SeekBar mSeekBarRecording;
    private ArloTextView mTextLength;
    /**
     * Seconds; the seek bar's progress is the timeout minus minTimeout, so progress 0 stands for
     * minTimeout.
     */
    private int minTimeout, maxTimeout;
    private ArloTextView textViewMinTimeout, textViewMaxTimeout, textViewLengthRecordingHint;
    private OnNavigateListener onNavigateListener;
    private ArloTextView alarmDetectionNotification;

    public ModeWizardRecordFragment() {
        super(R.layout.mode_wizard_recording);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A mutable copy, because setAvailableModes clears and refills this list in place.
        availableModes = new ArrayList<>(Arrays.asList(DeviceCapabilities.RecordingAction.values()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        automatedButton = root.findViewById(R.id.automated_radio);
        // 300 is the maximum recording length shown in the label
        String automateText = String.format(getResourceString(com.lansalor.commonresources.R.string.mode_rule_label_record_until_motion_stops), 300);
        automatedButton.setText(automateText);
        // Both buttons start hidden; the refresh call at the end of this method reveals them
        // according to availableModes.
        automatedButton.setVisibility(View.GONE);
        automatedButton.setOnCheckedChangeListener(this);
        fixedButton = root.findViewById(R.id.fixed_radio);
        fixedButton.setText(getResourceString(com.lansalor.commonresources.R.string.mode_rule_label_record_fixed_length));
        fixedButton.setVisibility(View.GONE);
        fixedButton.setOnCheckedChangeListener(this);
        layoutSlider = (LinearLayout) root.findViewById(R.id.mode_wizard_recording_seekbar_layout);
        mTextLength = (ArloTextView) root.findViewById(R.id.slider_value_indication_text);
        mSeekBarRecording = (SeekBar) root.findViewById(R.id.mode_wizard_recording_seekbar);
        alarmDetectionNotification = root.findViewById(R.id.mode_wizard_alarm_detection);

        // Needed so the clickable link that showAlarmDetectionNotification puts into this text
        // responds to taps.
        alarmDetectionNotification.setMovementMethod(LinkMovementMethod.getInstance());

        mSeekBarRecording.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                // While dragging, only the label changes; the listener hears the new timeout once,
                // on release. For example, minTimeout 10 and progress 20 show 30 seconds.
                int timeout = progress + minTimeout;
                refreshRecordingLengthText(timeout);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                int timeout = seek.getProgress() + minTimeout;
                if(timeoutChangeListener != null) timeoutChangeListener.onTimeoutChanged(timeout);
            }
        });

        textViewMinTimeout = root.findViewById(R.id.mode_wizard_recording_min_text);
        textViewMaxTimeout = root.findViewById(R.id.mode_wizard_recording_max_text);
        textViewLengthRecordingHint = root.findViewById(R.id.length_of_recording_hint_text);

        refresh();

        return root;
    }

    /**
     * Checking a button here fires onCheckedChanged when its state actually changes, so setMode
     * and setAvailableModes can report the mode back through the mode-change listener. The slider
     * is shown only while the fixed-length button is checked.
     */
    private void refresh() {
        if(availableModes.contains(DeviceCapabilities.RecordingAction.AutomatedStop)) {
            automatedButton.setVisibility(View.VISIBLE);
            automatedButton.setChecked(selectedMode == DeviceCapabilities.RecordingAction.AutomatedStop);
        } else {
            automatedButton.setVisibility(View.GONE);
        }
        if(availableModes.contains(DeviceCapabilities.RecordingAction.FixedTime)) {
            fixedButton.setVisibility(View.VISIBLE);
            fixedButton.setChecked(selectedMode == DeviceCapabilities.RecordingAction.FixedTime);
            layoutSlider.setVisibility(fixedButton.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            layoutSlider.setVisibility(View.GONE);
            fixedButton.setVisibility(View.GONE);
        }
         }

    void refreshRecordingLengthText(int length) {
        mTextLength.setText(String.format(getString(com.lansalor.commonresources.R.string.rule_label_recording_time_unit_seconds), length));
    }

    @Override
    public void setOnRecordingModeChangeListener(OnRecordingModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    @Override
    public void setOnNavigateListener(OnNavigateListener listener) {
        this.onNavigateListener = listener;
    }

    @Override
    public void setOnTimeoutChangeListener(OnTimeoutChangeListener listener) {
        this.timeoutChangeListener = listener;
    }

    @Override
    public void setAvailableModes(List<DeviceCapabilities.RecordingAction> modes) {
        availableModes.clear();
        availableModes.addAll(modes);

        // Drops a selection that the new list no longer allows, which leaves no button checked.
        if(selectedMode != null && !availableModes.contains(selectedMode)) selectedMode = null;

        refresh();
    }

    @Override
    public void setMode(DeviceCapabilities.RecordingAction mode) {
        selectedMode = mode;
        refresh();
    }

    @Override
    public DeviceCapabilities.RecordingAction getMode() {
        return selectedMode;
    }

    @Override
    public void setTimeout(int timeout) {
        // Relies on setTimeoutRange having set minTimeout first. With minTimeout 10, a timeout of
        // 45 becomes progress 35.
        int setProgress = timeout - minTimeout;
        mSeekBarRecording.setProgress(setProgress);
        refreshRecordingLengthText(timeout);
    }

    @Override
    public void setTimeoutRange(int minSeconds, int maxSeconds) {
        minTimeout = minSeconds;
        maxTimeout = maxSeconds;
        textViewMinTimeout.setText(getString(R.string.mode_rule_label_min_video_start_with_param, minSeconds));
        textViewMaxTimeout.setText(getString(com.lansalor.commonresources.R.string.mode_rule_label_max_video_start_with_param, maxTimeout));
        // For example, a range of 10 to 120 seconds gives a seek bar of 0 to 110. Equal min and
        // max give a maximum of 0, and the bar is disabled.
        mSeekBarRecording.setMax(maxSeconds - minSeconds);
        mSeekBarRecording.setEnabled(mSeekBarRecording.getMax() > 0);
    }

    @Override
    public int getTimeout() {
        // Reads the live slider position instead of a stored value, so it reflects a drag even
        // before the listener has been told.
        return minTimeout + mSeekBarRecording.getProgress();
    }

    @Override
    public void showAlarmDetectionNotification(int seconds) {
        ClickableStringBuilder builder = new ClickableHrefString();
        // The tapped link calls onNavigateListener, so the presenter must have registered one
        // before this notice is shown. The seconds value is formatted into the link text.
        builder.appendLink(t -> onNavigateListener.onNavigateToSmartSettings(), String.format(getString(com.lansalor.commonresources.R.string.a2aa0a69896b8061a8c7e165d0d4e2dc1), seconds), AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), false);
        alarmDetectionNotification.setText(builder);
        alarmDetectionNotification.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlarmDetectionNotification() {
        alarmDetectionNotification.setVisibility(View.GONE);
    }

    @Override
    public void setDeviceHasAudioDetectionTrigger(boolean hasAudioDetectionTriger) {
        textViewLengthRecordingHint.setText(getLengthRecordingHintString(hasAudioDetectionTriger));
    }

    @Override
    public SettingsPresenter createPresenter(Bundle args) {
        ModeWizardArguments modeWizardArguments = new ModeWizardArguments();
        SettingsMotionAudioArguments settingsMotionAudioArguments = new SettingsMotionAudioArguments();
        AlertSettingsArguments alertSettingsArguments = new AlertSettingsArguments();

        // Arguments are tried in this order: alert settings, then the mode wizard, then motion and
        // audio settings. The first one that parses picks the presenter, and null is returned when
        // none do.
        if(alertSettingsArguments.parse(args)) {
            return new AlertSettingsRecordPresenter(alertSettingsArguments.getLocation(), alertSettingsArguments.getCamera());
        }
        else if(modeWizardArguments.parse(args)) return new ModeWizardRecordRulePresenter(modeWizardArguments);
        else if(settingsMotionAudioArguments.parse(args)) return SettingsRecordActionPresenter.forDevice(settingsMotionAudioArguments.getDevice(), (CameraInfo) settingsMotionAudioArguments.getActionDevice(CameraInfo.class));
        else return null;
    }

    private void onModeChanged(DeviceCapabilities.RecordingAction newMode) {
        selectedMode = newMode;
        refresh();

        if(modeChangeListener != null) modeChangeListener.onRecordingModeChanged(selectedMode);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking is ignored. Each check unchecks the other button by hand, and that uncheck
        // comes back here with b false and stops at this line.
        if(!b) return;

        int id = compoundButton.getId();
        if (id == R.id.automated_radio) {
            fixedButton.setChecked(false);
            onModeChanged(DeviceCapabilities.RecordingAction.AutomatedStop);
        } else if (id == R.id.fixed_radio) {
            automatedButton.setChecked(false);
            onModeChanged(DeviceCapabilities.RecordingAction.FixedTime);
        }
    }

    private int getLengthRecordingHintString(boolean hasAudioDetectionTriger) {
        return hasAudioDetectionTriger ? R.string.mode_rule_label_record_fixed_length : com.lansalor.commonresources.R.string.a6e5921e8537eb829b02f300d39cf0f84;
    }

    @Override
    public boolean shouldKeepWizardOnReturn() {
        return true;
    }
}
