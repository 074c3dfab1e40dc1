/*
 * Rule keyed on ArloSmartGen5PromotionFlow. When that flow is current, the next flow is the
 * subscription promotion, built from the shared setup state and carrying the current flow's
 * accountClientFlow forward.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.gen5.promotion.ArloSmartGen5PromotionFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class FalconTrialPromotion :
    ClassBasedRule<ArloSmartGen5PromotionFlow>(ArloSmartGen5PromotionFlow::class) {

    override fun getNext(state: SetupState, currentFlow: ArloSmartGen5PromotionFlow): SetupFlow {
        return SubscriptionPromotionFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            currentFlow.accountClientFlow
        )
    }
}
