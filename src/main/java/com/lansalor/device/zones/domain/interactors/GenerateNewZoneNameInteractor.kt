/*
 * Names a new zone as the label plus the lowest index in 1..maxDeviceZones that no existing zone
 * uses.
 */
package com.lansalor.device.zones.domain.interactors

import com.lansalor.devices.zones.model.DeviceZone

class GenerateNewZoneNameInteractor {
    operator fun invoke(
        labelZone: String,
        maxDeviceZones: Int,
        deviceZones: List<DeviceZone>
    ): String {
        (1..maxDeviceZones).forEach { index ->
            val name = "$labelZone $index"
            if (deviceZones.none { it.name.contentEquals(name) }) {
                return name
            }
        }
        // Reached when every index is taken or maxDeviceZones is below 1; for example, three zones
        // give "label 4".
        return "$labelZone ${deviceZones.size + 1}"
    }
}
