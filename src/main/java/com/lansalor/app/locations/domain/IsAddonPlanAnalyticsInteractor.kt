/*
 * Returns true only when the given add-on is non-null and the metadata found for its plan code
 * exists and reports isAnalytics. A null add-on or missing metadata gives false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.isAnalytics
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan

/**
 * Checks if a specific addon plan is an analytics plan.
 */
class IsAddonPlanAnalyticsInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val plan: AddonPlan?
) {
    operator fun invoke(): Boolean {
        if (plan == null) return false

        val planMetadata = plan?.let {
            servicePlanRepository.getPlanMetadataByPlanCode(it.planCode)
        }
        return planMetadata?.isAnalytics() == true
    }
}
