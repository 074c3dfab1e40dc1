/*
 * The account counts as having a dealer whenever the repository returns any dealer value.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository

class IsDealerInteractor(
    private val servicePlanRepository: ServicePlanRepository,
) {

    operator fun invoke(): Boolean = servicePlanRepository.getDealer() != null
}
