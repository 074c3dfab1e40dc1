/*
 * Matches chimes by model through DeviceModelUtils.isChime; the device must be a
 * BaseArloDeviceModule, because the unconditional cast throws otherwise.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceIsChimePredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        DeviceModelUtils.isChime(device as BaseArloDeviceModule)
}
