/*
 * Returns the add-ons attached to the location's plan, or null when locationId is null, no plan
 * exists or addonsAdded is null.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan

class GetAddonPlansForLocationInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val locationId: String?
) {
    operator fun invoke(): List<AddonPlan>? {
        return locationId?.let { servicePlanRepository.getPlanByLocationId(it) }?.addonsAdded
    }
}
