/*
 * Starts SmartServiceCodeFlow after SubscriptionPromotionFlow, but only when the promotion flow
 * reports that entering a smart code should begin. The new flow reuses the state's resources,
 * session model and flow handler.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.promotion.SmartServiceCodeFlow
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

/**
 * Rule that defines that SmartServiceCodeFlow follows SubscriptionPromotionFlow.
 */
class SmartServiceCode :
    ClassBasedRule<SubscriptionPromotionFlow>(SubscriptionPromotionFlow::class) {
    override fun getNext(
        state: SetupState,
        currentFlow: SubscriptionPromotionFlow
    ): SetupFlow? {
        // Any other outcome of the promotion yields null, so no code-entry flow follows it.
        return if (currentFlow.getShouldEnterSmartCodeBeStarted()) {
            SmartServiceCodeFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler
            )
        } else null
    }
}
