/*
 * Runs after an ArloSmartGen5PromotionFlow and always continues to a SubscriptionPromotionFlow,
 * handing over its accountClientFlow. The nullable return type is never null here.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setupnew.flow.promotion.gen5.ArloSmartGen5PromotionFlow

class FalconTrialPromotion: ClassBasedRule<ArloSmartGen5PromotionFlow>(ArloSmartGen5PromotionFlow::class) {
    override fun getNext(state: SetupState, currentFlow: ArloSmartGen5PromotionFlow): SetupFlow? {
        return SubscriptionPromotionFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.accountClientFlow)
    }
}
