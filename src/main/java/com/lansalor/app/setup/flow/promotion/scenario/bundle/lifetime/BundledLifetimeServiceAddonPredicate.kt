/*
 * Matches an addon by group name alone, with no check of its duration. A null groupName simply
 * does not match.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle.lifetime

import com.lansalor.app.service.AddonPlanModel
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundleAddonPredicate

/**
 * Matches addons of the lifetime service group.
 */
class BundledLifetimeServiceAddonPredicate : BaseHardwareBundleAddonPredicate {
    override fun test(addon: AddonPlanModel): Boolean =
        AddonPlanModel.GROUP_LIFETIME_SERVICE == addon.groupName
}
