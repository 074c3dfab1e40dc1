/*
 * Matches a device whose camera reports restricted mode as active. A missing camera or missing
 * properties data does not compare equal to true, so it gives false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraInRestrictedModePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)

        return camera != null && camera.propertiesData?.isRestrictedModeActive() == true
    }

}
