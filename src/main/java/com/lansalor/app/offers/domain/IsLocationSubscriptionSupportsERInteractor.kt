/*
 * Looks up the plan for a location id, then that plan's metadata, and returns its
 * emergencyResponse flag.
 */
package com.lansalor.app.offers.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import javax.inject.Inject

/**
 * Returns whether the subscription of the given location supports Emergency Response.
 */
class IsLocationSubscriptionSupportsERInteractor @Inject constructor(
    private val servicePlanRepository: ServicePlanRepository
) {

    operator fun invoke(locationId: String): Boolean {
        return servicePlanRepository.getPlanByLocationId(locationId).let {
            // With no plan, a null plan code is passed to the metadata lookup. A null result or a
            // null flag gives false.
            servicePlanRepository.getPlanMetadataByPlanCode(it?.planCode)?.emergencyResponse ?: false
        }
    }
}
