/*
 * Matches a device whose camera, looked up by unique id, reports a privacy shutter. A device with
 * no matching camera gives false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraHasPrivacyShutterPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)

        return camera != null && camera.hasPrivacyShutter()
    }

}
