/*
 * Callbacks keyed by camera id for audio stream device, volume, stop and play changes.
 */
package com.lansalor.app.stream.audio;

public interface OnAudioStreamActionListener {
    void onPttDeviceChange(String cameraId);
    void onManualVolumeChange(String cameraId);
    void onAudioStreamStop(String cameraId);
    void onAudioStreamPlay(String cameraId);
}
