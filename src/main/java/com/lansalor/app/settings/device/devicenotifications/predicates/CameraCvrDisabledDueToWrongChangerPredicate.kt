/*
 * Matches a device whose camera, found by unique id, is one that CameraCvrUtils reports as CVR
 * disabled due to a wrong changer.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.utils.cvr.CameraCvrUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraCvrDisabledDueToWrongChangerPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // The null check runs first, so the utility only ever receives a camera that was found.
        return camera != null && CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)
    }

}
