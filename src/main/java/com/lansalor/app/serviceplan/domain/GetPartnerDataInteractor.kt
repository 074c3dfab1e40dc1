/*
 * Passes through the repository's partner data unchanged; the result is nullable, so callers must
 * handle its absence.
 */
package com.lansalor.app.serviceplan.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.PartnerData

class GetPartnerDataInteractor constructor(
    val repository: ServicePlanRepository
) {
    operator fun invoke(): PartnerData? {
        return repository.getPartnerData()
    }
}
