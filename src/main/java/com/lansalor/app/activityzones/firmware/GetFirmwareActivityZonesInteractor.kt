/*
 * Reads the string-keyed activity zones from the camera's properties data, giving a new empty map
 * when no properties data exist.
 */
package com.lansalor.app.activityzones.firmware

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.device.zones.model.ActivityZone

internal class GetFirmwareActivityZonesInteractor(val cameraInfo: CameraInfo) {

    operator fun invoke(): Map<String, ActivityZone> {
        return cameraInfo.propertiesData?.mapActivityZones ?: hashMapOf()
    }
}
