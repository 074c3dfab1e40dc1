package com.lansalor.app.setupnew.flow.promotion

import com.lansalor.app.service.ServicePlanModel

/**
 * Passes a plan through only when it has a plan id, otherwise returns null.
 */
class ServicePlanValidator {

    fun validate(planModel: ServicePlanModel?): ServicePlanModel? =
        if (planModel == null || planModel.planId == null) null else planModel
}
