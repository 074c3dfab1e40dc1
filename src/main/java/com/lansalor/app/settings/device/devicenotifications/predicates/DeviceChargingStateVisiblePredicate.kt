/*
 * Shows the charging state unless the capabilities say otherwise; a device with no capabilities
 * object counts as visible.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class DeviceChargingStateVisiblePredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        device.getDeviceCapabilities()?.isChargingStateVisible ?: true
}
