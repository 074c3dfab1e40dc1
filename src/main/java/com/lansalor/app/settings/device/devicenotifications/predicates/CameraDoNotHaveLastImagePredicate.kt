/*
 * Matches a device whose camera, found by unique id, lacks a usable last image: either
 * isNonNullLastImageUrl is false or no presigned last-image URL is present.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraDoNotHaveLastImagePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)

        return camera != null && (
                !camera.isNonNullLastImageUrl || camera.presignedLastImageUrl == null
                )
    }

}
