package com.lansalor.app.setup.flow.promotion.scenario.bundle

import com.lansalor.app.serviceplan.model.AddonPlan

/**
 * Tells whether a location's addon plan is the bundle that a BaseHardwareBundlePlanScenario
 * promotes.
 */
fun interface BaseHardwareBundleAddonPlanPredicate {
    fun test(addonPlan: AddonPlan): Boolean
}
