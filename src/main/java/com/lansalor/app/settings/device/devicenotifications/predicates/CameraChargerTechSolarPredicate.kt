/*
 * True when the camera's reported charger technology is the solar charger value, compared without
 * regard to case.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraChargerTechSolarPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    companion object {
        private const val CHARGER_TECH_SOLAR = "SolarCharger"
    }

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // So "solarcharger" matches, while a missing camera, properties or charger tech value
        // falls through to false.
        return deviceUtils
            .getCameraByUniqueId(device.uniqueId)
            ?.propertiesData
            ?.chargerTech
            ?.equals(CHARGER_TECH_SOLAR, ignoreCase = true)
            ?: false
    }
}
