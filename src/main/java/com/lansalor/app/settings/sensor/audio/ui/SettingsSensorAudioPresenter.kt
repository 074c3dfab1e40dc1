/*
 * Keeps an audio-sensor settings switch in step with the sensor's microphone mute flag. Enabling
 * runs the update at once, while disabling first waits for the view's confirmation. Each update
 * goes through executeWithProgress, which shows loading, reports failures and then re-reads the
 * mute flag into the switch.
 */
package com.lansalor.app.settings.sensor.audio.ui

import com.lansalor.app.settings.sensor.audio.domain.UpdateAudioSensorSettingsInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsSensorAudioPresenter(val sensor: SensorInfo) :
    SettingsSensorAudioContract.Presenter() {

    override fun onViewVisible() {
        super.onViewVisible()
        // Re-syncs the switch from the sensor state each time the view becomes visible.
        refresh()
    }

    override fun onAudioSensorEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            executeWithProgress {
                UpdateAudioSensorSettingsInteractor(sensor as ArloSmartDevice, isEnabled).invoke()
            }
        } else {
            // Disabling asks the user first; a declined prompt restores the switch state
            view?.showAudioSensorDisableConfirmation { confirm ->
                if (confirm) {
                    executeWithProgress {
                        UpdateAudioSensorSettingsInteractor(sensor as ArloSmartDevice, false).invoke()
                    }
                } else {
                    refresh()
                }
            }
        }
    }

    private fun refresh() {
        // The switch shows on only when a mic exists and mute is exactly false; a null mic shows
        // off.
        view?.setAudioSensorEnabled(sensor.sensorModule.mic?.mute == false)
    }

    override fun executeWithProgress(interactor: suspend () -> Unit) {
        presenterScope.launch {
            view?.setLoading(true)
            try {
                interactor()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", e)
                view?.displayError(e.message)
            }
            // Loading is cleared and the switch refreshed after success and after a caught failure
            // alike, so a failed update returns the switch to the sensor's current state.
            view?.setLoading(false)
            refresh()
        }
    }
}
