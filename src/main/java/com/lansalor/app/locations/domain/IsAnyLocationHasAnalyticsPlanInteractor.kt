/*
 * Reports whether any current plan has an add-on whose metadata plan type contains ANALYTICS.
 * Missing add-ons, metadata or type count as false, and so does an empty plan list.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository

class IsAnyLocationHasAnalyticsPlanInteractor(
    private val servicePlanRepository: ServicePlanRepository,
) {
    operator fun invoke(): Boolean = servicePlanRepository.getCurrentPlans().planDetails.any { plan ->
        plan.addonsAdded?.any { addon ->
            servicePlanRepository.getPlanMetadataByPlanCode(addon.planCode)?.planType?.let { type ->
                type.contains("ANALYTICS")
            } ?: false
        } ?: false
    }
}
