package com.lansalor.devices.interactor

import com.lansalor.devices.camera.CameraInfo

interface GetLocalStreamingHostnameInteractor {
    /**
     * Returns a non-null hostname String for the given camera.
     */
    operator fun invoke(camera: CameraInfo): String
}
