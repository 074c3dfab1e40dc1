/*
 * Marks an online security sensor, keypad or siren as suitable for a low-battery settings message
 * when it runs on battery with a level below 15.
 */
package com.lansalor.app.widget.player.modalnotification.scenario

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.state.PowerStateful
import com.lansalor.devices.utils.device.DeviceModelUtils

object SecurityDeviceBatteryLowScenario : SettingsMessageScenario {
    /**
     * The threshold is exclusive: a level of 14 qualifies, and 15 does not.
     */
    private const val LOW_BATTERY_VALUE = 15

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val suitableDevice = with((device as BaseArloDeviceModule)) {
            (DeviceModelUtils.isSecuritySensor(device) ||
            DeviceModelUtils.isSecurityKeypad(device) ||
            DeviceModelUtils.isSecuritySiren(device)) && device.isOnline
        }
        if (!suitableDevice) return false
        // A device that is not PowerStateful, or whose power state is not OnBattery, yields null
        // here and so ends as false.
        val batteryPowerState = (device as? PowerStateful)?.powerState as? PowerState.OnBattery
        // A null battery level also falls through to false.
        return batteryPowerState?.batteryLevel?.let {
            it < LOW_BATTERY_VALUE
        } ?: false
    }
}
