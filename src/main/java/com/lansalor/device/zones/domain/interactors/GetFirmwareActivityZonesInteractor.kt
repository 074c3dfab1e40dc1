/*
 * Reads activity zones straight from the camera's properties data, returning an empty HashMap when
 * that data or its map is null.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.zones.model.ActivityZone

class GetFirmwareActivityZonesInteractor {

    operator fun invoke(cameraInfo: CameraInfo): Map<String, ActivityZone> {
        return cameraInfo.propertiesData?.mapActivityZones ?: HashMap()
    }
}
