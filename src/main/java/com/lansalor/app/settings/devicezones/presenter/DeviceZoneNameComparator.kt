/*
 * Orders device zones by name using compareValues, which ranks null before any non-null value.
 */
package com.lansalor.app.settings.devicezones.presenter

import com.lansalor.devices.zones.model.DeviceZone

import kotlin.comparisons.compareValues

internal class DeviceZoneNameComparator : Comparator<DeviceZone> {
    override fun compare(o1: DeviceZone, o2: DeviceZone): Int {
        return compareValues(o1.name, o2.name)
    }
}
