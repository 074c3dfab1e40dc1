/*
 * Keeps a keypad's speaker volume setting in step with the screen. Binding makes this presenter
 * the view's action listener and subscribes to the keypad's device notifications, and each
 * notification re-renders the setting. Becoming visible also re-renders. A user change runs the
 * volume interactor behind a loading indicator and shows any failure message. Rendering goes
 * through the adapter, and a null result leaves the view unchanged.
 */
package com.lansalor.app.settings.audio.keypad.ui.view

import com.lansalor.app.settings.audio.keypad.ui.model.SecurityKeypadVolumeAdapter
import com.lansalor.app.settings.audio.keypad.ui.model.SecurityKeypadVolumeSetting
import com.lansalor.app.settings.audio.shared.domain.SetSecurityDeviceSpeakerVolumeInteractor
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.keypad.KeypadInfo
import kotlinx.coroutines.launch

class SettingsSecurityKeypadAudioPresenter(
    private val keypad: KeypadInfo,
    private val notificationManager: DeviceNotificationManager,
    private val setSecurityDeviceSpeakerVolumeInteractor: SetSecurityDeviceSpeakerVolumeInteractor,
    private val securityKeypadVolumeAdapter: SecurityKeypadVolumeAdapter
) : SettingsSecurityKeypadAudioContract.Presenter() {

    override fun bind(view: SettingsSecurityKeypadAudioContract.View) {
        super.bind(view)
        view.setActionListener(this)
        subscribeForNotifications()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    override fun onAudioSettingChanged(audioSetting: SecurityKeypadVolumeSetting) {
        presenterScope.launch {
            view?.startLoading()
            try {
                setSecurityDeviceSpeakerVolumeInteractor(audioSetting.volumeValue)
            } catch (e: Throwable) {
                view?.displayError(e.message)
            }
            // Refresh runs after both success and failure, so after an error the view goes back to
            // the keypad's current value.
            refresh()
            view?.stopLoading()
        }
    }

    // Refreshes the shown setting whenever the keypad reports a change
    private fun subscribeForNotifications() {
        execute {
            // requireNotNull throws IllegalArgumentException when the keypad has no device id, so
            // the subscription cannot start for such a keypad.
            notificationManager.getDeviceNotifications(requireNotNull(keypad.deviceId))
                .collect {
                    refresh()
                }
        }
    }

    fun refresh() {
        securityKeypadVolumeAdapter.convert(keypad)
            ?.let { view?.setKeypadVolumeSetting(it) }
    }
}
