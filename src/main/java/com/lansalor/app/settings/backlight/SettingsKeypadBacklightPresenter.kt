/*
 * Connects the keypad backlight settings screen to the keypad module. When the view becomes
 * visible, the presenter renders the current settings and collects device notifications, and each
 * notification re-renders them. Each toggle copies the current settings with one flag changed and
 * submits the copy through SetBacklightSettingsInteractor in presenterScope. bind must run before
 * the view sends actions, because it registers this presenter as the listener. Hiding the view
 * cancels every coroutine in presenterScope, which ends both the notification collection and any
 * pending update.
 */
package com.lansalor.app.settings.backlight

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.device.getDeviceNotifications
import com.lansalor.devices.security.keypad.BacklightSettings
import com.lansalor.devices.security.keypad.KeypadModule
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SettingsKeypadBacklightPresenter(
    private val keypadModule: KeypadModule,
    private val deviceNotificationManager: DeviceNotificationManager
) : SettingsKeypadBacklightContract.Presenter(), SettingsKeypadBacklightContract.View.ActionsListener {

    private companion object {
        /** The default value for backlight brightness. **/
        @Deprecated("New backlight UI implementation does not have option to configure brightness")
        const val DEFAULT_BRIGHTNESS = 100
    }

    override fun bind(view: SettingsKeypadBacklightContract.View) {
        super.bind(view)
        view.setActionsListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
        subscribeToDeviceNotifications()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // onViewVisible launches a new collector every time, so without this cancel each show/hide
        // cycle would add another subscription.
        presenterScope.coroutineContext.cancelChildren()
    }

    override fun unbind() {
        view?.setActionsListener(null)
        super.unbind()
    }

    override fun onModeBacklightChanged(isEnabled: Boolean) {
        // If there are neither stored settings nor capabilities, the toggle is ignored and nothing
        // is sent.
        val backlight = getCurrentBacklightSettings() ?: return
        val newBacklight = backlight.copy(isActiveModeEnabled = isEnabled)
        updateBacklightSettings(newBacklight)
    }

    override fun onBacklightWithMotionChanged(isEnabled: Boolean) {
        val backlight = getCurrentBacklightSettings() ?: return
        val newBacklight = backlight.copy(isMotionSenseEnabled = isEnabled)
        updateBacklightSettings(newBacklight)
    }
    
    override fun onAutoDayModeChanged(isEnabled: Boolean) {
        val backlight = getCurrentBacklightSettings() ?: return
        val newBacklight = backlight.copy(isAutoDayModeEnabled = isEnabled)
        updateBacklightSettings(newBacklight)
    }

    fun updateView() {
        val backlight = getCurrentBacklightSettings() ?: return
        view?.setBacklightSettings(backlight)
    }

    private fun updateBacklightSettings(backlightSettings: BacklightSettings) {
        presenterScope.launch {
            view?.startLoading()
            try {
                SetBacklightSettingsInteractor(keypadModule, backlightSettings).invoke()
            }
            catch (e: CancellationException) {
                view?.stopLoading()
                throw e
            }
            catch (e: Exception) {
                ArloLog.w(TAG, "updateBacklightSettings: error during backlight settings update", e)
                view?.showSettingsUpdateError()
            }
            updateView()
            view?.stopLoading()
        }
    }

    private fun subscribeToDeviceNotifications() {
        presenterScope.launch {
            deviceNotificationManager.getDeviceNotifications(requireNotNull(keypadModule.deviceId)).collect {
                updateView()
            }
        }
    }

    /**
     * Uses the module's stored settings first. Otherwise it builds settings from the device
     * capabilities, with brightness set to DEFAULT_BRIGHTNESS and auto day mode left null. It
     * returns null when both are missing.
     */
    private fun getCurrentBacklightSettings(): BacklightSettings? {
        return keypadModule.backlightSettings ?: run {
            keypadModule.getDeviceCapabilities()?.run {
                BacklightSettings(
                    isActiveModeEnabled = isBacklightCurrentMode,
                    isMotionSenseEnabled = isBacklightOnDetection,
                    brightness = DEFAULT_BRIGHTNESS,
                    isAutoDayModeEnabled = null
                )
            }
        }
    }
}
