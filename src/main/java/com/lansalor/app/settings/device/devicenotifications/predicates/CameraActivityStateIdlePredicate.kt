/*
 * True only when the camera found by the device's unique id reports an idle activity state.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.ActivityState

class CameraActivityStateIdlePredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // An unknown camera or missing properties compares null to idle and gives false.
        return camera?.propertiesData?.activityState == ActivityState.idle
    }
}
