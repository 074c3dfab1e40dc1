/*
 * True only when a location id was given and the repository returns a plan for it. A null id gives
 * false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository

class IsLocationPlanExistInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val locationId: String?
) {

    operator fun invoke() = locationId?.let { servicePlanRepository.getPlanByLocationId(it) } != null
}
