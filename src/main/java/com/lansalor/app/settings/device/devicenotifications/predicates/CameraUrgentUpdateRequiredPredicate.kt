/*
 * Reports whether the device's camera needs an urgent update.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraUrgentUpdateRequiredPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Comparing with true turns a missing camera into false.
        return deviceUtils.getCameraByUniqueId(device.uniqueId)?.isUrgentUpdateRequired == true
    }
}
