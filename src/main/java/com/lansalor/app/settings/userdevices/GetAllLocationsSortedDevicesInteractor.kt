/*
 * Builds one flat device list for a location: its groups are sorted by groupOrder, and each
 * group's device ids are ordered by their deviceOrder value. Each id is resolved against
 * deviceUtils.deviceStream. Devices that are provisioned or synced are kept, and SirenInfo devices
 * are dropped.
 */
package com.lansalor.app.settings.userdevices

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup

class GetAllLocationsSortedDevicesInteractor(private val location: UserLocation,
                                             private val deviceUtils: DeviceUtils) {
    operator fun invoke(): List<ArloSmartDevice> {
        val locationGroups = location.locationGroups.sortedBy { it.groupOrder }

        val tempList = mutableListOf<ArloSmartDevice>()
        locationGroups.forEach {
            tempList.addAll(getDevicesInGroup(it))

        }
        return tempList.toList()
    }

    private fun getDevicesInGroup(group: UserLocationGroup): List<ArloSmartDevice> {
        // Sorting the map entries by value and rebuilding a map keeps the keys in that order, so
        // for example {a=2, b=1} yields [b, a]. Ids with no matching device are skipped by
        // mapNotNull.
        return group.deviceOrder.toList().sortedBy { (_, value) -> value }.toMap().keys.asSequence().mapNotNull {
            getPrimaryDeviceInstance(it)
        }.filter {
            (it.state == DEVICE_STATE.provisioned || it.state == DEVICE_STATE.synced)
        }.filterNot {
            it is SirenInfo
        }.toList()
    }

    // Prefers a non-base-station instance when several devices share the same unique id.
    private fun getPrimaryDeviceInstance(uniqueId: String): ArloSmartDevice? =
        deviceUtils.deviceStream
            .filter { device -> device?.uniqueId == uniqueId }
            .sortBy { it is BaseStation }
            .findFirst()
            .orElse(null)
}
