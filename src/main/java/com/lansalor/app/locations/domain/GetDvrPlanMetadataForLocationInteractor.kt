/*
 * Picks DVR-type plan metadata for a location. If the location's base plan metadata has cvrEnabled
 * set, that metadata is returned. Otherwise the result is the metadata of the first add-on whose
 * plan type contains DVR or CVR. A null location id, a missing plan or no matching add-on gives
 * null.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository

class GetDvrPlanMetadataForLocationInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val locationId: String?
) {
    operator fun invoke(): PlanMetadata? {
        val lId = locationId ?: return null

        val planFromLocation = servicePlanRepository.getPlanByLocationId(lId)
        val planMetadata = planFromLocation
            ?.let { plan ->
                servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode)
            }

        // A base plan with cvrEnabled wins, even if add-ons also match.
        return if (planMetadata != null && planMetadata.cvrEnabled) {
            planMetadata
        } else {
            planFromLocation?.addonsAdded?.firstOrNull {
                servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)?.planType?.let { type ->
                    type.contains("DVR") || type.contains("CVR")
                } ?: false
            }?.planCode?.let {
                servicePlanRepository.getPlanMetadataByPlanCode(it)
            }
        }
    }
}
