/*
 * Picks the add-on plan that covers one device. It finds the device's location through the cache
 * interactor and reads that location's plan add-ons. It keeps the add-ons whose enabled devices
 * include this unique id and whose metadata marks them as service or analytics. It then orders
 * analytics add-ons first and returns the first one. Null means there is no location, no plan or
 * no qualifying add-on.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.isAnalytics
import com.lansalor.app.offers.model.isService
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation

class GetAddonServicePlanForDeviceInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    private val servicePlanRepository: ServicePlanRepository,
    private val deviceUniqueId: String
) {
    operator fun invoke(): AddonPlan? {
        return getPlanForDevice(deviceUniqueId)
    }

    private fun getPlanForDevice(deviceUniqueId: String): AddonPlan? {
        val location = getLocationForDevice(deviceUniqueId)
        return location?.let { userLocation ->
            servicePlanRepository.getPlanByLocationId(userLocation.locationId)?.addonsAdded?.asSequence()
                ?.filter {
                    // An add-on with a null devicesEnabled list counts as not covering the device.
                    it.devicesEnabled?.any { device -> device.deviceId == deviceUniqueId } ?: false
                }?.filter { plan ->
                    val planMetadata = servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode)
                    (planMetadata != null) &&
                        (planMetadata.isService() || planMetadata.isAnalytics())
                }?.sortedWith { o1, o2 ->
                    // Analytics plans are ordered before other plans
                    val o1Metadata = servicePlanRepository.getPlanMetadataByPlanCode(o1.planCode)
                    // Two plans compare equal when their analytics flags match, which includes the
                    // case where both metadata lookups are null. sortedWith is stable, so equal
                    // plans keep repository order.
                    val isO1Equal =
                        o1Metadata?.isAnalytics() ==
                            servicePlanRepository.getPlanMetadataByPlanCode(o2.planCode)?.isAnalytics()
                    when {
                        isO1Equal -> 0
                        // Example: with analytics A and service S, compare(A, S) is -1 and
                        // compare(S, A) is 1, so A sorts first. Metadata is fetched again on every
                        // comparison.
                        o1Metadata?.isAnalytics() == true -> -1
                        else -> 1
                    }
                }?.firstOrNull()
        }
    }

    /**
     * A new lookup interactor is built over the injected repository on each call.
     */
    private fun getLocationForDevice(deviceUniqueId: String): UserLocation? =
        GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository)
            .invoke(deviceUniqueId)
}
