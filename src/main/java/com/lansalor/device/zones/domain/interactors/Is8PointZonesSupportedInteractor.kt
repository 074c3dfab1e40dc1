/*
 * Tells whether the zone shape for the given zone type has exactly 8 points, reading the activity
 * or privacy shape from the camera's device capabilities.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.device.zones.model.DeviceZoneType
import com.lansalor.devices.camera.CameraInfo

class Is8PointZonesSupportedInteractor {
    operator fun invoke(cameraInfo: CameraInfo, deviceZoneType: DeviceZoneType) =
        when (deviceZoneType) {
            DeviceZoneType.ACTIVITY_ZONE -> {
                // Null capabilities or a missing shape compare null with 8, which gives false.
                cameraInfo.getDeviceCapabilities()?.shapeActivityZone?.points == POLYGON_POINTS
            }
            DeviceZoneType.PRIVACY_ZONE -> {
                cameraInfo.getDeviceCapabilities()?.shapePrivacyZone?.points == POLYGON_POINTS
            }
        }

    private companion object {
        const val POLYGON_POINTS = 8
    }
}
