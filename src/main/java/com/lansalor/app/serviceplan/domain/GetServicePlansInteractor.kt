/*
 * Returns the repository's plans stream unchanged, as a Flow whose emitted Plans values may be
 * null.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plans
import kotlinx.coroutines.flow.Flow

class GetServicePlansInteractor constructor(
    val repository: ServicePlanRepository
) {
    operator fun invoke(): Flow<Plans?> {
        return repository.getPlans()
    }
}
