/*
 * Decides wired-power-only status from the model id alone, leaving the whole check to
 * isDeviceHasWiredPowerOnly.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.power.isDeviceHasWiredPowerOnly
import com.lansalor.devices.ArloSmartDevice

class DeviceHasWiredPowerOnlyPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        isDeviceHasWiredPowerOnly(device.modelId)
}
