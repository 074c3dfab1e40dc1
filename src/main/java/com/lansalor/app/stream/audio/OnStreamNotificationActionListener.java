/*
 * Callbacks for stream notification removal, pause and play by device id, plus task removal.
 */
package com.lansalor.app.stream.audio;

public interface OnStreamNotificationActionListener {
    void onStreamNotificationRemoved(String streamingDeviceId);
    void onStreamNotificationPause(String streamingDeviceId);
    void onStreamNotificationPlay(String streamingDeviceId);
    void onTaskRemoved();
}
