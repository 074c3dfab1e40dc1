/*
 * Returns plan metadata for the currently selected location in two lookups: the location id gives
 * the plan, then the plan's planCode gives the metadata.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor

class GetCurrentSelectedLocationPlanMetadataInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val currentSelectedLocationIdInteractor: CurrentSelectedLocationIdRepository
) {
    operator fun invoke(): PlanMetadata? {
        val selectedLocationId =
            GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdInteractor
            )()
        // A null at any step propagates as null: no selected id, no plan for it, or no metadata
        // for the plan code.
        return selectedLocationId?.let {
            val servicePlan = servicePlanRepository.getPlanByLocationId(it)
            servicePlan?.let { plan ->
                servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode)
            }
        }
    }
}
