/*
 * Tells whether any visible camera is both provisioned and held in the owner role; an empty camera
 * list yields false.
 */
package com.lansalor.app.library.domain

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_STATE

class HasOwnedProvisionedCamerasInteractor(private val deviceUtils: DeviceUtils) {

    operator fun invoke(): Boolean {
        val all = deviceUtils.visibleCameras
        return all.filter { it.state == DEVICE_STATE.provisioned }.any { it.isOwnerRole }
    }
}
