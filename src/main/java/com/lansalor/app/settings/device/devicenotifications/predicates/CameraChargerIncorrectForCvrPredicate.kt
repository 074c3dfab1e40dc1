/*
 * Flags a camera whose charger the CVR utility rates as incorrect.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.ChargerCorrectState
import com.lansalor.app.utils.cvr.CameraCvrUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraChargerIncorrectForCvrPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Only INCORRECT counts, so any other correctness state returns false, as does the null
        // from a missing camera.
        return deviceUtils.getCameraByUniqueId(device.uniqueId)
            ?.let { CameraCvrUtils.getChargerCorrectnessForCvr(it) } == ChargerCorrectState.INCORRECT
    }
}
