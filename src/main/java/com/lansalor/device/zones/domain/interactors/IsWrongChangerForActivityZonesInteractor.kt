/*
 * Flags a camera whose charger tech is not in the charger-tech list its capabilities give for
 * hardware activity zones. Any null along the way, such as missing capabilities or an unknown
 * charger tech, gives false.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.devices.camera.CameraInfo

class IsWrongChangerForActivityZonesInteractor {

    operator fun invoke(cameraInfo: CameraInfo): Boolean {
        val capabilities = cameraInfo.getDeviceCapabilities()

        return capabilities != null &&
                capabilities.hasHardwareActivityZonesSupport() &&
                capabilities.activityZonesChargerTechs != null &&
                cameraInfo.propertiesData?.chargerTech != null &&
                !capabilities.activityZonesChargerTechs.contains(cameraInfo.propertiesData?.chargerTech)
    }
}
