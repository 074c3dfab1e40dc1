/*
 * Declares one invoke that takes a nullable camera, a nullable day string and a sync flag.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.camera.CameraInfo

interface SetMetadataDaySyncForCameraInteractor {
    operator fun invoke(cameraInfo: CameraInfo?, day_yyyyMMdd: String?, isDayInSync: Boolean)
}
