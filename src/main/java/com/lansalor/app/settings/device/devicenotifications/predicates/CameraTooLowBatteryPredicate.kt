/*
 * Reports whether a camera's battery is too low for an update, passing the check to
 * DeviceUpdatingStateUtils.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.camera.DeviceUpdatingStateUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraTooLowBatteryPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // The == true comparison turns a missing camera, where let is skipped and the result is
        // null, into false.
        return deviceUtils.getCameraByUniqueId(device.uniqueId)
                ?.let { DeviceUpdatingStateUtils.isBatteryTooLowForUpdate(it) } == true
    }
}
