/*
 * Looks up the metadata of the single service plan that is attached to a location.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository.impl

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.locations.details.ui4.domain.repository.PlanMetadataRepository

class ServicePlanMetadataRepository constructor(
    private val repository: ServicePlanRepository
) : PlanMetadataRepository {

    override suspend fun execute(locationIdentifier: String): PlanMetadata? {
        // Returns null when the location has no plan, when the plan has no code, or when the code
        // has no metadata.
        val metadata = repository.getPlanByLocationId(locationIdentifier)?.planCode?.let {
            repository.getPlanMetadataByPlanCode(it)
        }
        return metadata
    }
}
