/*
 * Supplies current plan, pending engagements and offered plans; each may be null, which
 * eligibility checks treat as ineligible.
 */
package com.lansalor.app.setupnew.flow.promotion

import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel
import com.lansalor.app.service.ServicePlanModel

interface ServiceLevelProvider {
    val servicePlan: ServicePlanModel?

    val engagements: EngagementsPendingModel?

    val offers: List<ServicePlanModel>?
}
