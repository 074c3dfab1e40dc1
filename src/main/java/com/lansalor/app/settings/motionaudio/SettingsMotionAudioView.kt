/*
 * Describes the motion-and-audio settings screen as a view contract. A presenter pushes the model
 * id, device name, action devices, trigger and notification options, active mode and whether more
 * actions can be added. User gestures come back through the single OnActionListener registered
 * with setOnActionListener. Trigger and notification options are sealed hierarchies that share the
 * checked flag from CheckableOption.
 */
package com.lansalor.app.settings.motionaudio

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.motionaudio.activemode.Mode
import com.lansalor.devices.ArloSmartDevice

interface SettingsMotionAudioView : SettingsView {

    /**
     * The Change callbacks carry the new switch state, while the Click callbacks carry nothing.
     */
    interface OnActionListener {
        fun onAddEventClick()
        fun onMotionTriggerClick()
        fun onAudioTriggerClick()
        fun onMotionTriggerChange(enabled: Boolean)
        fun onAudioTriggerChange(enabled: Boolean)
        fun onActionDeviceRemoved(device: ArloSmartDevice)
        fun onEmailNotificationChange(enabled: Boolean)
        fun onPushNotificationChange(enabled: Boolean)
        fun onEmailNotificationClick()
    }

    fun setModelId(modelId: String)
    fun setDeviceName(deviceName: String?)
    fun setActionDevices(device: ArloSmartDevice, actionDevices: List<ArloSmartDevice>)
    fun setTriggers(triggers: List<TriggerOption>)
    fun setNotifications(notifications: List<NotificationOption>)
    fun setActiveMode(mode: Mode)
    fun setActionAdditionPossible(isPossible: Boolean)
    fun setOnActionListener(listener: OnActionListener)

    sealed class NotificationOption(
            isEnabled: Boolean
    ) : CheckableOption(isEnabled) {
        class Push(isEnabled: Boolean) : NotificationOption(isEnabled)
        // The Email option carries emailCount alongside its switch state.
        class Email(isEnabled: Boolean, val emailCount: Int) : NotificationOption(isEnabled)
    }

    sealed class TriggerOption(
            isEnabled: Boolean
    ) : CheckableOption(isEnabled) {
        class Motion(isEnabled: Boolean, val isConfigurable: Boolean) : TriggerOption(isEnabled)
        class Audio(isEnabled: Boolean) : TriggerOption(isEnabled)
    }

    abstract class CheckableOption(
            val isEnabled: Boolean
    )
}
