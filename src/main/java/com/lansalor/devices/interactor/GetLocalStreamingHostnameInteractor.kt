package com.lansalor.devices.interactor

import com.lansalor.devices.camera.CameraInfo

interface GetLocalStreamingHostnameInteractor {
    /**
     * Returns the hostname for the given camera, or null when there is none.
     */
    operator fun invoke(camera: CameraInfo): String?
}
