/*
 * Callback that is told how many whole seconds of recording time remain.
 */
package com.lansalor.app.soundplayer;

public interface RecordingTimerCallback {

    void onRecordingTimeRemainingChanged(int secondsRemaining);

}
