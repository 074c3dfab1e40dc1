package com.lansalor.app.settings.sensor.audio

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.launch

/**
 * Holds the audio flag locally and pushes it to the view on each visibility change and after each
 * update.
 */
class SettingsSensorAudioPresenter(val sensor: SensorInfo) : SettingsSensorAudioContract.Presenter() {
    // region Properties

    private var isAudioSensorEnabled: Boolean = true

    // endregion

    // region Presenter Operations

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    // endregion

    // region SettingsSensorAudioContract.Presenter Operations

    override fun onAudioSensorEnabled(isEnabled: Boolean) {
        // The hub is looked up by the sensor's parentId on every toggle.
        val hub = DeviceUtils.getInstance()
                .getDeviceByDeviceId(sensor.parentId, SecurityHub::class.java)

        if (isEnabled){
            val interactor = UpdateSensorAudioSettingsInteractor(hub, sensor, isEnabled)
            executeWithProgress(interactor)
            // The flag is set right after launch, not after the update finishes. The refresh at
            // the end of the coroutine then shows it, or the previous value if the update fails.
            isAudioSensorEnabled = isEnabled
        } else {
            // Turning audio off needs confirmation first. On cancel, refresh puts the switch back
            // to the stored value.
            getView()?.showAudioSensorDisableConfirmation { isConfirmed ->
                if (isConfirmed) {
                    val interactor = UpdateSensorAudioSettingsInteractor(hub, sensor, false)
                    executeWithProgress(interactor)
                    isAudioSensorEnabled = false
                } else {
                    refresh()
                }
            }
        }
    }

    // endregion

    // region Private Operations

    private fun refresh() {
        getView()?.setAudioSensorEnabled(isAudioSensorEnabled)
    }

    private fun executeWithProgress(interactor: SuspendInteractor<Unit>) {
        val previousAudioSensorEnabled = isAudioSensorEnabled
        presenterScope.launch {
            // The view is re-read at each step because it may be unbound while the coroutine is
            // suspended.
            getView()?.setLoading(true)

            try {
                interactor.execute()
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", e)
                isAudioSensorEnabled = previousAudioSensorEnabled
                getView()?.displayError(e.message)
            }

            // Runs on success and failure alike, so the progress dialog is always hidden.
            getView()?.setLoading(false)
            refresh()
        }
    }

    // endregion
}
