/*
 * Returns the repository's current plans directly as a single Plans value rather than a stream.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plans

class GetCurrentServicePlansInteractor constructor(
    val repository: ServicePlanRepository
) {
    operator fun invoke(): Plans {
        return repository.getCurrentPlans()
    }
}
