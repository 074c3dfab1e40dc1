package com.lansalor.app.setup.flow.promotion.scenario.bundle

import com.lansalor.app.service.AddonPlanModel

/**
 * Tells whether a service addon is the bundle that a BaseHardwareBundleScenario promotes.
 */
fun interface BaseHardwareBundleAddonPredicate {
    fun test(addon: AddonPlanModel): Boolean
}
