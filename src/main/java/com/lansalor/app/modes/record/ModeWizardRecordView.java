/*
 * Contract between the recording screen and its presenters. The presenter pushes modes, the
 * duration range, the timeout and notices into the view, and hears the user's choices back through
 * the three listener interfaces it registers.
 */
package com.lansalor.app.modes.record;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.capabilities.DeviceCapabilities;

import java.util.List;

public interface ModeWizardRecordView extends SettingsView {

    interface OnTimeoutChangeListener {
        void onTimeoutChanged(int timeout);
    }

    interface OnRecordingModeChangeListener {
        void onRecordingModeChanged(DeviceCapabilities.RecordingAction newMode);
    }

    interface OnNavigateListener {
        void onNavigateToSmartSettings();
    }

    void setOnRecordingModeChangeListener(OnRecordingModeChangeListener listener);
    void setOnTimeoutChangeListener(OnTimeoutChangeListener listener);
    void setOnNavigateListener(OnNavigateListener listener);

    void setAvailableModes(List<DeviceCapabilities.RecordingAction> modes);
    void setMode(DeviceCapabilities.RecordingAction mode);
    DeviceCapabilities.RecordingAction getMode();

    void setTimeout(int timeout);
    /**
     * The fragment measures its seek bar from this minimum, so call this before setTimeout or
     * getTimeout.
     */
    void setTimeoutRange(int minSeconds, int maxSeconds);
    int getTimeout();

    void showAlarmDetectionNotification(int seconds);
    void hideAlarmDetectionNotification();

    void setDeviceHasAudioDetectionTrigger(boolean hasAudioDetectionTrigger);
}
