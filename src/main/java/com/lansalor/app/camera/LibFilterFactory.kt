/*
 * Hands out a reset LibFilter, reusing the app singleton's filter when one exists, optionally
 * limited to one camera's device.
 */
package com.lansalor.app.camera

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.camera.CameraInfo

class LibFilterFactory {

    fun create(): LibFilter {
        val libFilter = AppSingleton.getInstance().libFilter ?: LibFilter()
        libFilter.reset()
        return libFilter
    }

    fun create(cameraInfo: CameraInfo): LibFilter = create().apply {
        addDevice(cameraInfo.uniqueId)
    }
}
