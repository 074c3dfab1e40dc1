/*
 * Declares the callbacks an implementer receives for babycam controls, each carrying the
 * CameraInfo of the camera concerned: click events for music, sensor readings, audio stream, air
 * sensor timeline and night light, plus value changes for breath mode and night light intensity.
 */
package com.lansalor.devices.babycam;

import com.lansalor.devices.camera.CameraInfo;

public interface BabycamControlsListener {
    void onMusicButtonClicked(CameraInfo camera);

    void onTemperatureButtonClicked(CameraInfo camera);

    void onAirQualityButtonClicked(CameraInfo camera);

    void onHumidityButtonClicked(CameraInfo camera);

    void onAudioStreamClicked(CameraInfo camera);

    void onNightLightOnOffClicked(CameraInfo camera);

    void onNightLightEditorClicked(CameraInfo camera);

    void onNightLightTimerClicked(CameraInfo camera);

    /**
     * enabled carries the new breath mode state rather than a request to toggle it.
     */
    void onBreathModeChanged(CameraInfo camera, boolean enabled);

    void onNightLightIntensityChanged(CameraInfo camera, int intensity);

    void onAirSensorTimeLineButtonClicked(CameraInfo camera);
}
