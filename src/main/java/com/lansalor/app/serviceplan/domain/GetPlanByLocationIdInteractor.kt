/*
 * Looks up the plan for a location id fixed at construction, so each instance always queries the
 * same location.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan

class GetPlanByLocationIdInteractor constructor(
    val repository: ServicePlanRepository,
    val locationId: String
) {
    operator fun invoke(): Plan? {
        return repository.getPlanByLocationId(locationId)
    }
}
