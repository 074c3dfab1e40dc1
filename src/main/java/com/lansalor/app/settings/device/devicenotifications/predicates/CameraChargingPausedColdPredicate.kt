/*
 * Detects a charging state of paused for cold by matching the camera's charging state string
 * without regard to case.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraChargingPausedColdPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    companion object {
        private const val CHARGING_STATE_OFF_TO_COLD = "OffTooCold"
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // Calling equals on the constant means a null state from a missing camera simply returns
        // false.
        return CHARGING_STATE_OFF_TO_COLD.equals(
            camera?.propertiesData?.chargingState,
            ignoreCase = true
        )
    }
}
