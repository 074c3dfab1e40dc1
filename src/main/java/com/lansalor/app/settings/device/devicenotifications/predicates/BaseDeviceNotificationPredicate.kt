/*
 * Contract for a yes-or-no test of whether a device suits a notification.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

interface BaseDeviceNotificationPredicate {
    fun isSuitable(device: ArloSmartDevice): Boolean
}
