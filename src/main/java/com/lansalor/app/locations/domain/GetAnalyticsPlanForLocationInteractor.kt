/*
 * Returns the first add-on of the location's plan whose metadata planType contains ANALYTICS, in
 * repository order. The result is null when locationId is null, there are no add-ons, or nothing
 * matches.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan

class GetAnalyticsPlanForLocationInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val locationId: String?
) {
    operator fun invoke(): AddonPlan? {
        val addonPlans = locationId?.let {
            servicePlanRepository.getPlanByLocationId(it)
        }?.addonsAdded

        for (plan in addonPlans.orEmpty()) {
            val planType = servicePlanRepository
                .getPlanMetadataByPlanCode(plan.planCode)?.planType
            // This is a case-sensitive substring test, and add-ons with no metadata or no planType
            // are skipped.
            if (planType?.contains("ANALYTICS") == true) {
                return plan
            }
        }
        return null
    }
}
