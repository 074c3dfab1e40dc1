/*
 * Shows and edits a security hub's audio settings: the audio sensor (the inverse of microphone
 * mute), chirp and speaker volume. When the view becomes visible, it sets the volume slider range,
 * pushes the hub's current state to the view, and subscribes to device notifications that re-read
 * that state. User changes run through executeWithProgress, which ends each change with a refresh.
 * Hiding the view cancels the coroutines in presenterScope, so each onViewVisible starts a new
 * subscription.
 */
package com.lansalor.app.settings.audio.hub

import com.lansalor.app.settings.audio.hub.interactor.SetSecurityHubChirpEnabledInteractor
import com.lansalor.app.settings.audio.shared.domain.SetSecurityDeviceSpeakerVolumeInteractor
import com.lansalor.app.settings.sensor.audio.domain.UpdateAudioSensorSettingsInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SettingsSecurityHubAudioPresenter(
    private val hub: SecurityHub,
    private val notificationManager: DeviceNotificationManager,
    private val setSecurityDeviceSpeakerVolumeInteractor: SetSecurityDeviceSpeakerVolumeInteractor
) : SettingsSecurityHubAudioContract.Presenter() {

    private companion object {
        const val DEFAULT_SPEAKER_MINIMUM_VALUE = 0
        const val DEFAULT_SPEAKER_MAXIMUM_VALUE = 100
        const val DEFAULT_SPEAKER_STEP_VALUE = 1
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // If the hub reports no speaker volume capability, the range falls back to 0 to 100 in
        // steps of 1.
        val volumeValues = hub.getDeviceCapabilities()?.getSpeakerVolume()

        if (volumeValues != null) {
            view?.setSpeakerVolumeRange(volumeValues.min, volumeValues.max, volumeValues.step)
        } else {
            view?.setSpeakerVolumeRange(
                DEFAULT_SPEAKER_MINIMUM_VALUE,
                DEFAULT_SPEAKER_MAXIMUM_VALUE,
                DEFAULT_SPEAKER_STEP_VALUE
            )
        }
        refresh()
        subscribeForNotifications()
    }

    private fun refresh() {
        view?.run {
            setAudioSensorEnabled(!hub.isMicrophoneMuted())
            setChirpEnabled(hub.isChirpEnabled())
            setSpeakerVolume(hub.getSpeakerVolume())
        }
    }

    override fun onSpeakerVolumeChange(volume: Int) {
        executeWithProgress { setSecurityDeviceSpeakerVolumeInteractor(volume) }
    }

    override fun onChirpEnabled(isEnabled: Boolean) {
        executeWithProgress {
            SetSecurityHubChirpEnabledInteractor(hub, isEnabled)()
        }
    }

    override fun onAudioSensorEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            executeWithProgress { UpdateAudioSensorSettingsInteractor(hub, isEnabled)() }
        } else {
            // Only disabling asks for confirmation; if declined, refresh resets the switch to the
            // hub's real state.
            view?.showAudioSensorDisableConfirmation { isConfirmed ->
                if (isConfirmed) {
                    executeWithProgress { UpdateAudioSensorSettingsInteractor(hub, false)() }
                } else {
                    refresh()
                }
            }
        }
    }

    override fun executeWithProgress(interactor: suspend () -> Unit) {
        presenterScope.launch {
            view?.setLoading(true)
            try {
                interactor()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error during interactor execution", e)
                view?.run {
                    displayError(e.message)
                }
            }
            // Runs after success or a handled failure, so a failed change shows the hub's actual
            // value again.
            view?.setLoading(false)
            refresh()
        }
    }

    private fun subscribeForNotifications() {
        presenterScope.launch {
            // requireNotNull throws inside this coroutine if the hub has no deviceId. Every
            // notification, whatever its content, triggers a full refresh.
            notificationManager.getDeviceNotifications(requireNotNull(hub.deviceId)).collect {
                refresh()
            }
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // cancelChildren leaves presenterScope usable for the next onViewVisible.
        presenterScope.coroutineContext.cancelChildren()
    }
}
