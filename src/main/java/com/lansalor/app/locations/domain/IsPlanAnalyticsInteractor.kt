/*
 * Asks the plan metadata, found by the plan's code, whether the plan is analytics via isAnalytics.
 * A null plan or missing metadata gives false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.offers.model.isAnalytics
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.Plan

class IsPlanAnalyticsInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val plan: Plan?
) {

    operator fun invoke(): Boolean {
        return  if (plan != null) {
             servicePlanRepository.getPlanMetadataByPlanCode(plan.planCode)?.isAnalytics() ?: false
        } else {
            /*
            Missing plan
             */
            false
        }
    }
}
