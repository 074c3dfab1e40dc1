/*
 * Groups parsed partner details with plans and enforcements, which are null when absent.
 */
package com.lansalor.app.service.partner

data class PartnerData(
    val partnerInfo: PartnerInfo,
    val partnerPlans: List<PartnerPlan>?,
    val partnerEnforcements: PartnerEnforcements?
)
