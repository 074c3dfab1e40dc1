/*
 * Returns the service or analytics plan that covers a given device, if there is one. The device's
 * location is read from the cached lookup, and that location's plan is fetched. The plan is kept
 * only when its devicesEnabled list holds the device id and its metadata is a service or analytics
 * plan. A missing location, plan or metadata, or a device that is not enabled, gives null.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.isAnalytics
import com.lansalor.app.offers.model.isService
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation

class GetServiceForDeviceInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val deviceUniqueId: String,
) {
    operator fun invoke(): Plan? =
        getPlanForDevice(deviceUniqueId)

    private fun getPlanForDevice(deviceUniqueId: String): Plan? {
        val location = getLocationForDevice(deviceUniqueId)
        // A null location skips the plan lookup and returns null.
        return location?.let {
            // The plan is wrapped in a sequence so the filters can drop it. When two plans are
            // compared, equal metadata counts as 0, and an analytics plan on the left sorts first,
            // so firstOrNull prefers analytics.
            servicePlanRepository.getPlanByLocationId(it.locationId)?.let { plan -> sequenceOf(plan) }
                ?.filter { devicePlan ->
                    devicePlan.devicesEnabled?.contains(deviceUniqueId) ?: false
                }?.filter { devicePlan ->
                    devicePlan.let {
                        servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)
                    }?.let {
                        it.isService() || it.isAnalytics() // Show for service and analytics plans
                    } ?: false
                }?.sortedWith { plan1, plan2 ->
                    when {
                        // If plans have same metadata → treat them equal
                        servicePlanRepository.getPlanMetadataByPlanCode(plan1.planCode) ==
                                servicePlanRepository.getPlanMetadataByPlanCode(plan2.planCode) -> 0

                        // Analytics plans come first
                        servicePlanRepository.getPlanMetadataByPlanCode(plan1.planCode)?.isAnalytics() == true -> -1

                        else -> 1
                    }
                }
                ?.firstOrNull()
        }
    }

    private fun getLocationForDevice(deviceUniqueId: String): UserLocation? {
        return GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository).invoke(deviceUniqueId)
    }
}
