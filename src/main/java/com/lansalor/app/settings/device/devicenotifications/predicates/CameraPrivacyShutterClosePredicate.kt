/*
 * Reports a camera's privacy shutter as closed when its properties data says the shutter is not
 * open.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraPrivacyShutterClosePredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A missing camera or missing properties data returns false, so an unknown state is not
        // read as a closed shutter.
        val propertiesData = deviceUtils.getCameraByUniqueId(device.uniqueId)?.propertiesData
                ?: return false

        return !propertiesData.isPrivacyShutterOpen
    }
}
