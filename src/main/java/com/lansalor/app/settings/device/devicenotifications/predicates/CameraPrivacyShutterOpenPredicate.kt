/*
 * Reports a camera's privacy shutter as open, the counterpart of the shutter-closed predicate.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraPrivacyShutterOpenPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A missing camera or missing properties data returns false, so both shutter predicates
        // are false then; otherwise exactly one of them is true.
        val propertiesData = deviceUtils.getCameraByUniqueId(device.uniqueId)?.propertiesData
                ?: return false

        return propertiesData.isPrivacyShutterOpen
    }
}
