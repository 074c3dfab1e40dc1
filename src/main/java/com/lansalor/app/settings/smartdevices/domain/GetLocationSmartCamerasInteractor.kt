/*
 * Builds an ordered list of a location's cameras that have smart features and whose smart settings
 * the user may edit. Ids whose smart features report hasFeatures true are taken from the model.
 * Groups are visited by groupOrder and each group's devices by their order value, so the result
 * follows both orderings. A null model or no such ids gives an empty list.
 */
package com.lansalor.app.settings.smartdevices.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup

internal class GetLocationSmartCamerasInteractor(
    private val location: UserLocation,
    private val deviceUtils: DeviceUtils,
    private val smartModel: ArloSmartModel?
) {

    operator fun invoke(): List<CameraInfo> {
        // Any null in the chain makes this null, which the next check treats like an empty list.
        val smartUniqueIds = smartModel?.features?.models?.filter { it.value.smartFeatures?.hasFeatures == true }?.keys?.toList()
        if (smartUniqueIds.isNullOrEmpty()) return emptyList()

        val availableDevices = mutableListOf<CameraInfo>()
        for (group in location.locationGroups.sortedBy { group -> group.groupOrder }) {
            val devices = getDevicesInGroup(group, smartUniqueIds)
            availableDevices.addAll(devices)
        }

        return availableDevices.toList()
    }

    private fun getDevicesInGroup(group: UserLocationGroup, smartUniqueIds: List<String>): List<CameraInfo> {
        // Entries are sorted by order value, and toMap keeps that order, so {"a":2,"b":1} yields
        // keys b then a.
        return group.deviceOrder.toList()
            .sortedBy { (_, order) -> order }
            .toMap()
            .keys.asSequence()
            .filter { uniqueId -> smartUniqueIds.contains(uniqueId) }
            .mapNotNull { uniqueId -> deviceUtils.getVisibleCameraByUniqueId(uniqueId) }
            .filter { device -> device.permissions.canEditArloSmart() }
            .toList()
    }
}
