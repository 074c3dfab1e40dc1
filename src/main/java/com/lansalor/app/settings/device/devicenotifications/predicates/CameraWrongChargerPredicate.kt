/*
 * Reports a camera that is charging from a wrong charger or has a charger fault.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraWrongChargerPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // Either flag is enough; a missing camera makes both null-aware reads null, so both
        // comparisons fail and the result is false.
        return camera?.isWrongChargerCharging == true ||
                camera?.isFaultCharger == true
    }
}
