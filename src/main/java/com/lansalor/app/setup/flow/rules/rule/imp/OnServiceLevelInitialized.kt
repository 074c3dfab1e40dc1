/*
 * Follows ServiceLevelInitializationFlow with the Gen5 promotion flow, but only when service plans
 * are available. The flow's accountClientFlow is handed on to the promotion flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.service.ServicePlanUtils
import com.lansalor.app.setup.camera.gen5.promotion.ArloSmartGen5PromotionFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.flow.servicelevel.ServiceLevelInitializationFlow

class OnServiceLevelInitialized : ClassBasedRule<ServiceLevelInitializationFlow>(ServiceLevelInitializationFlow::class) {

    override fun getNext(state: SetupState, currentFlow: ServiceLevelInitializationFlow): SetupFlow? {
        // When no plans are available the rule yields null, so no promotion flow is started.
        if (isServicePlansAvailable()) {
            return ArloSmartGen5PromotionFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.accountClientFlow)
        }
        return null
    }

    /**
     * When locations are enabled, only availability for locations is checked; otherwise the
     * account-wide check is used. The setting is read again on every call.
     */
    private fun isServicePlansAvailable() = if (UserLocationsStateUtils.isLocationsEnabled()) ServicePlanUtils.hasAvailableServicePlansForLocations()
    else ServicePlanUtils.hasAvailableServicePlans()

}
