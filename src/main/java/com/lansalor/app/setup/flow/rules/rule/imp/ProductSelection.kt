/*
 * Entry rule that returns a ProductSelectionSetupFlow only when no setup flow is running and no
 * fast-forward is set; in every other state it returns null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupState

class ProductSelection : NextFlowRule() {
    override fun getNext(state: SetupState): SetupFlow? {
         // Both values must be null; a pending fast-forward blocks product selection even when no
         // flow is running yet.
         return if (state.currentSetupFlow == null && state.fastForward == null) {
            ProductSelectionSetupFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler
            )
        } else {
            null
        }
    }
}
