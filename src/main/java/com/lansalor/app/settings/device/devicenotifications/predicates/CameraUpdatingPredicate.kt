/*
 * Reports whether a camera is updating, passing the test to
 * DeviceUpdatingStateUtils.isCameraUpdating.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.camera.DeviceUpdatingStateUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraUpdatingPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // If no camera matches the unique id, let is skipped, the null result fails == true, and
        // the answer is false.
        return deviceUtils.getCameraByUniqueId(device.uniqueId)
            ?.let { DeviceUpdatingStateUtils.isCameraUpdating(it) } == true
    }
}
