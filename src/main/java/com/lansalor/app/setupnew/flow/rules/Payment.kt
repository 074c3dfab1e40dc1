/*
 * After any flow that holds an account client flow, moves to payment setup with that account
 * client flow.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.PaymentSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class Payment : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // A flow without an account client flow gives null.
        return when {
            currentFlow.accountClientFlow != null -> PaymentSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.accountClientFlow!!)
            else -> null
        }
    }
}
