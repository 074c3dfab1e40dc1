/*
 * Reports whether a camera's capabilities describe a polygon motion zone with exactly
 * POLYGON_POINTS points; missing capabilities or a missing polygon zone give false.
 */
package com.lansalor.app.activityzones.domain.interactors

import com.lansalor.devices.camera.CameraInfo

/**
 * Interactor to check is camera support Activity Zones with 8 Points.
 */
internal class Is8PointZonesSupportedInteractor {

    operator fun invoke(cameraInfo: CameraInfo): Boolean {
        return cameraInfo.getDeviceCapabilities()
            ?.polygonMotionZone
            ?.run { points == POLYGON_POINTS }
            ?: false
    }

    private companion object {

        @Deprecated("hacky")
        const val POLYGON_POINTS = 8
    }
}
