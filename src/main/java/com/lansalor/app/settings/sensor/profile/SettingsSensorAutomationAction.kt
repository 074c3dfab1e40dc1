/*
 * Models what a sensor automation can do: send an email, send a push, or act on one chosen device.
 */
package com.lansalor.app.settings.sensor.profile

import com.lansalor.devices.ArloSmartDevice

sealed class SettingsSensorAutomationAction {

    object EmailAutomation : SettingsSensorAutomationAction()
    object PushAutomation : SettingsSensorAutomationAction()
    data class DeviceAction(val actionDevice: ArloSmartDevice) : SettingsSensorAutomationAction()
}
