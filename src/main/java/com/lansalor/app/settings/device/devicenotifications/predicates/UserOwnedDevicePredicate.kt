/*
 * Matches only devices whose userRole is OWNER; any other role gives false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.USER_ROLE

class UserOwnedDevicePredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean = (device.userRole == USER_ROLE.OWNER)
}
