/*
 * Runs when the current flow is a LightBridgeSelectionFlow and never returns null. A non-null
 * serial number leads to a BridgeUpdateFlow for that serial. No serial leads to a BridgeSetupFlow.
 * Both branches pass true as their last argument.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.BridgeSetupFlow
import com.lansalor.app.setupnew.flow.BridgeUpdateFlow
import com.lansalor.app.setupnew.flow.LightBridgeSelectionFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class BridgeSelectedForLight : ClassBasedRule<LightBridgeSelectionFlow>(LightBridgeSelectionFlow::class) {
    override fun getNext(state: SetupState, currentFlow: LightBridgeSelectionFlow): SetupFlow {
        return if (currentFlow.serialNumber != null) {
            BridgeUpdateFlow(state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    currentFlow.serialNumber!!,
                    true)
        } else {
            BridgeSetupFlow(state.resources, state.sessionModel, state.flowHandler, true)
        }
    }
}
