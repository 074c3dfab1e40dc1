package com.lansalor.app.setup.flow.promotion.scenario.bundle.lifetime

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundleAddonPlanPredicate

/**
 * Matches addon plans whose metadata is of the lifetime service group. A plan without metadata
 * does not match.
 */
class BundledLifetimeServicePlanPredicate(
    private val servicePlanRepository: ServicePlanRepository = provideServicePlanRepository()
) : BaseHardwareBundleAddonPlanPredicate {
    override fun test(addonPlan: AddonPlan): Boolean =
        AddonPlanModel.GROUP_LIFETIME_SERVICE ==
            servicePlanRepository.getPlanMetadataByPlanCode(addonPlan.planCode)?.groupName
}
