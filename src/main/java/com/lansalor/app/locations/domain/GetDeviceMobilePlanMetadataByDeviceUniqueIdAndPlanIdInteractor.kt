/*
 * Finds the metadata of a mobile add-on with a given plan id, on the plan of the location that
 * holds a given device. The device's location comes from the cached lookup, and its location id
 * picks the location plan. The matching add-on's plan code is then looked up again to return its
 * metadata. A null input or any missing step yields null.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.isMobile
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor

class GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val deviceUniqueId: String?,
    private val planId: String?
) {
    operator fun invoke(): PlanMetadata? {
        // If either id is null, the lookup ends with null before any repository is read.
        val pId = planId ?: return null
        val duId = deviceUniqueId ?: return null

        val deviceLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository)
            .invoke(duId)
        val locationId = deviceLocation?.locationId ?: return null

        return servicePlanRepository.getPlanByLocationId(locationId)
            ?.addonsAdded?.firstOrNull {
                // An add-on matches only when its metadata has the requested plan id and also
                // reports isMobile; missing metadata counts as no match.
                servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)?.planId == pId &&
                        (servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)?.isMobile() ?: false)
            }?.planCode
            ?.let {
                servicePlanRepository.getPlanMetadataByPlanCode(it)
            }
    }
}
