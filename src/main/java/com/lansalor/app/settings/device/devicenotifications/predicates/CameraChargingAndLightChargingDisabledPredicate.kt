/*
 * True when the camera's properties mark it as charging from battery only.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraChargingAndLightChargingDisabledPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {
    /**
     * The equality with true maps a missing camera or missing properties to false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        deviceUtils
            .getCameraByUniqueId(device.uniqueId)
            ?.propertiesData
            ?.isBatteryChargingOnly == true
}
