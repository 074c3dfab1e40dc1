/*
 * After the subscription promotion flow, starts the smart service code flow only when the
 * promotion flow's flag asks for it, and otherwise offers no next flow.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.SmartServiceCodeFlow
import com.lansalor.app.setupnew.flow.promotion.freetrial.SubscriptionPromotionFlow

class SmartServiceCode : ClassBasedRule<SubscriptionPromotionFlow>(SubscriptionPromotionFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SubscriptionPromotionFlow): SetupFlow? =
        if (currentFlow.shouldEnterSmartCodeBeStarted) SmartServiceCodeFlow(state.resources, state.sessionModel, state.flowHandler)
        else null
}
