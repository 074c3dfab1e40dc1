/*
 * Checks whether a plan code's metadata puts it in the Basic group. A null code or missing
 * metadata gives false.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.serviceplan.data.ServicePlanRepository

class IsPlanBasicInteractor(
    private val servicePlanRepository: ServicePlanRepository,
    private val planCode: String?
) {

    operator fun invoke(): Boolean {
        return  if (planCode != null) {
            val planDetailsGet = servicePlanRepository.getPlanMetadataByPlanCode(planCode)
            // With no metadata the left side is null, so the equality is false rather than
            // throwing.
            planDetailsGet?.groupName == GROUP_NAME_BASIC
        } else {
            /*
            Missing plan
             */
            false
        }
    }

    companion object {
        private const val GROUP_NAME_BASIC = "Basic"
    }
}
