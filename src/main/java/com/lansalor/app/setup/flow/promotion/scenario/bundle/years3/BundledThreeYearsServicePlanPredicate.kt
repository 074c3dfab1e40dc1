package com.lansalor.app.setup.flow.promotion.scenario.bundle.years3

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundleAddonPlanPredicate

/**
 * Matches addon plans whose metadata is an included service of three years. A plan without
 * metadata does not match.
 */
class BundledThreeYearsServicePlanPredicate(
    private val servicePlanRepository: ServicePlanRepository = provideServicePlanRepository()
) : BaseHardwareBundleAddonPlanPredicate {
    override fun test(addonPlan: AddonPlan): Boolean =
        servicePlanRepository.getPlanMetadataByPlanCode(addonPlan.planCode)?.let {
            AddonPlanModel.GROUP_INCLUDED_SERVICE == it.groupName && it.planDurationMonths == THREE_YEARS_MONTHS
        } ?: false
}
