/*
 * Accepts an addon only when it is in the included-service group and lasts exactly
 * THREE_YEARS_MONTHS. An included addon of 24 months fails.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle.years3

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundleAddonPredicate

/**
 * Matches included-service addons that run for three years.
 */
class BundledThreeYearsServiceAddonPredicate : BaseHardwareBundleAddonPredicate {
    override fun test(addon: AddonPlanModel): Boolean =
        AddonPlanModel.GROUP_INCLUDED_SERVICE == addon.groupName &&
            addon.planDurationMonths == THREE_YEARS_MONTHS
}

/**
 * The plan predicate in this package uses this value too, so both predicates agree on what three
 * years means.
 */
internal const val THREE_YEARS_MONTHS = 36
