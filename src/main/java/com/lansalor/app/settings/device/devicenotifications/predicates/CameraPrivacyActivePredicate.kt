/*
 * Reports whether privacy is active on the camera behind a device, read from the camera's
 * properties data.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraPrivacyActivePredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // No camera or no properties data returns false, so a device that cannot be resolved never
        // counts as privacy active.
        val propertiesData = deviceUtils.getCameraByUniqueId(device.uniqueId)?.propertiesData
                ?: return false

        return propertiesData.isPrivacyActive
    }
}
