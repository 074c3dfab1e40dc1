/*
 * Describes the triggers a sensor automation can start from. Every subclass sets only
 * isModeTrigger, so all of them keep the defaults: add option shown, device-settings trigger,
 * email and push actions, and edit and remove settings.
 */
package com.lansalor.app.settings.sensor.profile

import com.lansalor.devices.capabilities.DeviceCapabilities

sealed class SettingsSensorAutomationTrigger constructor(
    val isAddOptionAvailable: Boolean = true,
    val isModeTrigger: Boolean,
    val isDeviceSettingsTrigger: Boolean = true,
    var actions: List<SettingsSensorAutomationAction> = listOf(
            SettingsSensorAutomationAction.EmailAutomation,
            SettingsSensorAutomationAction.PushAutomation
    ),
    var actionSettings: List<SettingsSensorAutomationActionSettings> = listOf(
            SettingsSensorAutomationActionSettings.Edit,
            SettingsSensorAutomationActionSettings.Remove
    )
) {
    object Motion : SettingsSensorAutomationTrigger(isModeTrigger = true)
    object AccessOpen : SettingsSensorAutomationTrigger(isModeTrigger = true)
    object AccessClose : SettingsSensorAutomationTrigger(isModeTrigger = true)

    object TempHigh : SettingsSensorAutomationTrigger(isModeTrigger = false)
    object TempLow : SettingsSensorAutomationTrigger(isModeTrigger = false)
    /**
     * Data classes carry a range, so two light triggers are equal only when their ranges are
     * equal.
     */
    data class DarkToBright(val range: DeviceCapabilities.RangeHolder) : SettingsSensorAutomationTrigger(isModeTrigger = true)
    data class BrightToDark(val range: DeviceCapabilities.RangeHolder) : SettingsSensorAutomationTrigger(isModeTrigger = true)
    object WaterPresence : SettingsSensorAutomationTrigger(isModeTrigger = false)
    object SmokeAlarm : SettingsSensorAutomationTrigger(isModeTrigger = false)
    object CoAlarm : SettingsSensorAutomationTrigger(isModeTrigger = false)
    object Tamper : SettingsSensorAutomationTrigger(isModeTrigger = false)
}
