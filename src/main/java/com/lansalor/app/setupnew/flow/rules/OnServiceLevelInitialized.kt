/*
 * Always follows service level initialization with the promotion flow and passes on the same
 * account client flow.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.promotion.gen5.ArloSmartGen5PromotionFlow
import com.lansalor.app.setupnew.flow.servicelevel.ServiceLevelInitializationFlow

class OnServiceLevelInitialized : ClassBasedRule<ServiceLevelInitializationFlow>(ServiceLevelInitializationFlow::class) {
    /**
     * The return type is non-null, so whenever this rule is asked about a
     * ServiceLevelInitializationFlow it always supplies a next flow.
     */
    override fun getNext(state: SetupState, currentFlow: ServiceLevelInitializationFlow): SetupFlow {
        return ArloSmartGen5PromotionFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.accountClientFlow)
    }
}
