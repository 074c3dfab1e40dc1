/*
 * Fetches metadata for a plan code fixed at construction; the code may be null and is passed to
 * the repository unchanged.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository

class GetPlanMetadataByPlanCodeInteractor constructor(
    val repository: ServicePlanRepository,
    val planCode: String?
) {
    operator fun invoke(): PlanMetadata? {
        return repository.getPlanMetadataByPlanCode(planCode)
    }
}
