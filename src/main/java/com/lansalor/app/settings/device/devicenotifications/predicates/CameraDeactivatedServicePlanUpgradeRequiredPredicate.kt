/*
 * Decides whether a synced camera's account has more provisioned-and-synced cameras, friends
 * excluded, than its location's plan allows. It resolves the limit the same way as
 * CameraDeactivatedPredicate but applies the opposite comparison, so for a synced camera exactly
 * one of the two matches.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetPlanByLocationIdInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor

class CameraDeactivatedServicePlanUpgradeRequiredPredicate(
    private val userLocationRepository: UserLocationsRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val deviceUtils: DeviceUtils,
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
            ?: return false

        val countSynced = VuezoneModel.getProvisionedAndSyncCamerasCountWithoutFriends()
        val maxCamerasAllowed = getSupportedCamerasCount(camera)

        // Example: 4 synced cameras with a limit of 3 gives true, and 3 gives false. With no plan
        // the limit is -1, so any non-negative count gives true for a synced camera.
        return camera.state == DEVICE_STATE.synced && countSynced > maxCamerasAllowed
    }

    // Without a camera limit on the plan, the CVR-assigned camera count is used; -1 when no plan is found.
    private fun getSupportedCamerasCount(camera: CameraInfo): Int {
        // A missing unique id, cached location or plan stops the chain at null and falls through
        // to -1.
        return camera.uniqueId
            ?.let { GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationRepository).invoke(it) }
            ?.let { GetPlanByLocationIdInteractor(servicePlanRepository, it.locationId).invoke() }
            ?.let { it.maxCameras ?: VuezoneModel.getCVRAssignedCameraCount() }
            ?: -1
    }
}
