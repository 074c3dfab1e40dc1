/*
 * Lists a location's visible cameras whose smart model entry declares package detection, in
 * display order: groups sorted by group order, then devices within each group by their order
 * value.
 */
package com.lansalor.app.settings.packagedetection

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup

class GetPackageDetectionSuitableCamerasInteractor(
    private val deviceUtils: DeviceUtils
) {
    operator fun invoke(
        location: UserLocation,
        smartModel: ArloSmartModel?
    ): List<CameraInfo> {
        // A null at any step of the chain returns an empty list. The model keys are the unique ids
        // matched against group devices.
        val smartUniqueIds = smartModel
            ?.features
            ?.models
            ?.filter { it.value.smartFeatures?.packageDetection != null }
            ?.keys
            ?.toList() ?: return emptyList()
        if (smartUniqueIds.isEmpty()) {
            return emptyList()
        }
        return location.locationGroups
            .sortedBy(UserLocationGroup::groupOrder)
            .flatMap { group ->
                getDevicesInGroup(group, smartUniqueIds)
            }
            .toList()
    }

    private fun getDevicesInGroup(
        group: UserLocationGroup,
        smartUniqueIds: List<String>
    ): List<CameraInfo> {
        // Rebuilding a map from the value-sorted entries keeps that order in its keys. Ids without
        // a visible camera are dropped.
        return group.deviceOrder.toList().sortedBy { it.second }
            .toMap()
            .keys
            .asSequence()
            .filter { uniqueId -> uniqueId in smartUniqueIds }
            .mapNotNull { uniqueId -> deviceUtils.getVisibleCameraByUniqueId(uniqueId) }
            .toList()
    }
}
