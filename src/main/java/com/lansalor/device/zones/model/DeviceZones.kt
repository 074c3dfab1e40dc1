/*
 * Groups a device's activity zones and privacy zones as two mutable lists, both empty by default.
 */
package com.lansalor.device.zones.model

import com.lansalor.devices.zones.model.ActivityZone
import com.lansalor.devices.zones.model.DeviceZone

data class DeviceZones(
    val activityZones: MutableList<ActivityZone> = mutableListOf(),
    val privacyZones: MutableList<DeviceZone> = mutableListOf()
)
