/*
 * Detects a charging state of paused for heat by matching the camera's charging state string
 * without regard to case.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraChargingPausedHotPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {
    companion object {
        private const val CHARGING_STATE_OFF_TO_HOT = "OffTooHot"
    }

    /**
     * Because equals is called on the constant, a null state from a missing camera or properties
     * returns false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        CHARGING_STATE_OFF_TO_HOT.equals(
            deviceUtils
                .getCameraByUniqueId(device.uniqueId)
                ?.propertiesData
                ?.chargingState,
            ignoreCase = true
        )
}
