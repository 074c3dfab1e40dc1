/*
 * Resolves a location to its plan metadata in two steps: find the plan, then look up metadata by
 * its plan code.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository

class GetPlanMetadataByLocationIdInteractor(
    val servicePlanRepository: ServicePlanRepository
) {
    operator fun invoke(locationId: String): PlanMetadata? {
        var planMetadata: PlanMetadata? = null

        // When the plan or its code is missing, the metadata lookup is skipped and the result
        // stays null.
        servicePlanRepository.getPlanByLocationId(locationId)?.planCode?.let { planCode ->
            planMetadata = servicePlanRepository.getPlanMetadataByPlanCode(planCode)
        }

        return planMetadata
    }
}
