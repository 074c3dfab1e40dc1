/*
 * Matches devices that DeviceModelUtils.isSparrow accepts; the unconditional cast requires a
 * BaseArloDeviceModule and throws otherwise.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceIsSparrowPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        DeviceModelUtils.isSparrow(device as BaseArloDeviceModule)
}
