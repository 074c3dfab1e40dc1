/*
 * Groups a partner with its plans; the enforcements may be null when absent.
 */
package com.lansalor.app.serviceplan.model

import com.lansalor.app.service.partner.PartnerEnforcements

data class PartnerData(
    val partner: Partner,
    val partnerPlans: List<PartnerPlan>,
    val partnerEnforcements: PartnerEnforcements?
)
