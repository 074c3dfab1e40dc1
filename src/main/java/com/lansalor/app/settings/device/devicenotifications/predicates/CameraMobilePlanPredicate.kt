/*
 * Matches a device whose camera, found by unique id, returns true from isArloMobilePlan. A device
 * with no matching camera gives false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraMobilePlanPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)

        return camera != null && camera.isArloMobilePlan()
    }

}
