/*
 * Decides whether a device notification applies by finding the camera with the same unique id and
 * checking whether its model is LTE.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.device.DeviceModelUtils

class LteCameraPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // An unknown camera id gives null here, which the elvis turns into false.
        return deviceUtils.getCameraByUniqueId(device.uniqueId)?.let { DeviceModelUtils.isLte(it) }
            ?: false
    }
}
