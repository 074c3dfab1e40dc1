/*
 * Matches security sensors through DeviceModelUtils.isSecuritySensor; the device must be a
 * BaseArloDeviceModule, or the unconditional cast throws.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceIsSecuritySensorPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        DeviceModelUtils.isSecuritySensor(device as BaseArloDeviceModule)
}
