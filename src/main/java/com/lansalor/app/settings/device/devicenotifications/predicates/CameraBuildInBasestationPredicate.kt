/*
 * Passes the device's own built-in base station flag straight through, with no camera lookup.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice

class CameraBuildInBasestationPredicate : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device.isCameraBuiltInBasestation
    }
}
