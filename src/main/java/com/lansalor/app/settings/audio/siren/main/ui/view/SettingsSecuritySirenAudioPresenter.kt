/*
 * Shows a device's siren audio settings and sends user edits to the matching interactors. Binding
 * sets this presenter as the view's action listener and starts collecting the device's
 * notifications, and each notification reloads the list from the adapter. The list also reloads
 * whenever the view becomes visible. Each edit goes to one interactor, chosen by the setting's
 * type, along with the device id and a repository for the location, and the list reloads
 * afterwards. Unbinding cancels the child coroutines of presenterScope.
 */
package com.lansalor.app.settings.audio.siren.main.ui.view

import com.lansalor.app.settings.audio.siren.main.domain.SetSecuritySirenAudioDurationInteractor
import com.lansalor.app.settings.audio.siren.main.domain.SetSecuritySirenPlayTrackVolumeInteractor
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting.DurationSetting
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting.SoundEnabledSetting
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSetting.VolumeSoundSetting
import com.lansalor.app.settings.audio.siren.main.ui.model.SecuritySirenAudioSettingsAdapter
import com.lansalor.app.settings.siren.domain.SetSecuritySirenAndPlayTracksEnabledInteractor
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import kotlinx.coroutines.cancelChildren

class SettingsSecuritySirenAudioPresenter(
    private val deviceId: String,
    private val locationId: String,
    private val notificationManager: DeviceNotificationManager,
    private val audioSettingsAdapter: SecuritySirenAudioSettingsAdapter,
    private val setSirenPlayTrackVolumeInteractor: SetSecuritySirenPlayTrackVolumeInteractor,
    private val setSirenEnabledInteractor: SetSecuritySirenAndPlayTracksEnabledInteractor,
    private val setSirenAudioDurationInteractor: SetSecuritySirenAudioDurationInteractor,
    private val deviceSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository
) : SettingsSecuritySirenAudioContract.Presenter(), SettingsSecuritySirenAudioContract.ActionListener {

    override fun bind(view: SettingsSecuritySirenAudioContract.View?) {
        super.bind(view)
        // The listener is set before the subscription starts, so the view can report edits as soon
        // as it is bound.
        view?.setActionListener(this)
        subscribeForNotifications()
    }

    override fun unbind() {
        super.unbind()
        // cancelChildren cancels the running child jobs but keeps the scope's own job active, so a
        // later bind can start work in the same scope.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Reloads on every visibility change, so the list shows the adapter's current values when
        // the user returns.
        refresh()
    }

    override fun onAudioSettingChanged(audioSetting: SecuritySirenAudioSetting) {
        executeWithProgress {
            when (audioSetting) {
                is SoundEnabledSetting -> {
                    // A setting that is not changeable is never sent to the device; instead the
                    // view's displayError is called with null.
                    if (audioSetting.isChangeable) setSirenEnabledInteractor(
                        audioSetting.isEnabled,
                        deviceId,
                        deviceSettingsRepositoryProvider(locationId)
                    )
                    else view?.displayError(null)
                }
                is VolumeSoundSetting -> {
                    // deviceSettingsRepositoryProvider is called again on every change with
                    // locationId, rather than once.
                    setSirenPlayTrackVolumeInteractor(
                        audioSetting.volumeValue,
                        deviceId,
                        deviceSettingsRepositoryProvider(locationId)
                    )
                }
                is DurationSetting -> {
                    setSirenAudioDurationInteractor(
                        audioSetting.value,
                        deviceId,
                        deviceSettingsRepositoryProvider(locationId)
                    )
                }
            }
            // Runs after every branch, including the unchangeable one, so the list is rebuilt from
            // the adapter and not from what the user selected.
            refresh()
        }
    }

    private fun refresh() {
        execute {
            view?.let {
                // convert() is called without the device id, so what it returns depends only on
                // how the adapter was built.
                it.setAudioSettings(audioSettingsAdapter.convert())
            }
        }
    }

    private fun subscribeForNotifications() {
        execute {
            // Any notification for this device reloads the audio settings
            notificationManager.getDeviceNotifications(deviceId).collect {
                refresh()
            }
        }
    }
}
