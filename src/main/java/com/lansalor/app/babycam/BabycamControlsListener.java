/*
 * Callback contract through which the babycam control views report user actions, each naming the
 * CameraInfo of the camera acted on.
 */
package com.lansalor.app.babycam;

import com.lansalor.devices.camera.CameraInfo;

public interface BabycamControlsListener {
    void onMusicButtonClicked(CameraInfo cam);

    void onNightLightEditorClicked(CameraInfo cam);

    void onAudioStreamClicked(CameraInfo cam);

    void onAirQualityButtonClicked(CameraInfo cam);

    void onHumidityButtonClicked(CameraInfo cam);

    void onTemperatureButtonClicked(CameraInfo cam);

    void onAirSensorTimeLineButtonClicked(CameraInfo cam);

    void onNightLightOnOffClicked(CameraInfo cam);

    /**
     * Passes the new night-light intensity as chosen by the control.
     */
    void onNightLightIntensityChanged(CameraInfo cam, int intensity);

    /**
     * The flag carries the breath mode's new on or off state.
     */
    void onBreathModeChanged(CameraInfo cam, boolean active);

    void onNightLightTimerClicked(CameraInfo cam);
}
