package com.lansalor.app.setupnew.flow.promotion

import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.service.ServicePlanModel

/**
 * Passes a plan through only when it has a plan id, otherwise returns null.
 */
class ServicePlanValidator {

    fun validate(planModel: ServicePlanModel?): ServicePlanModel? =
        if (planModel == null || planModel.planId == null) null else planModel

    /**
     * Same check for location plans. planId can still be null when the plan came from JSON.
     */
    @Suppress("SENSELESS_COMPARISON")
    fun validate(planMetadata: PlanMetadata?): PlanMetadata? =
        if (planMetadata == null || planMetadata.planId == null) null else planMetadata
}
