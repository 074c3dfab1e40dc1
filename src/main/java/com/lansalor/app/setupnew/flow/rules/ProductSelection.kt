/*
 * Opens product selection for a setup that has no running flow and no fast-forward target.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.ProductSelectionSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class ProductSelection : NextFlowRule() {
    override fun getNext(state: SetupState): SetupFlow? {
        return when {
            // This is the only start condition that needs a null fastForward, so it never overlaps
            // with a FastForwardRule.
            state.currentSetupFlow == null && state.fastForward == null -> ProductSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler)
            else -> null
        }
    }

}
