/*
 * Runs when the current flow is a BridgeSetupFlow and chains into a BridgeUpdateFlow, carrying
 * over its serial number and isFromLightsFlow.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.BridgeChangeNetworkFlow
import com.lansalor.app.setupnew.flow.BridgeSetupFlow
import com.lansalor.app.setupnew.flow.BridgeUpdateFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class BridgeUpdateOnClaimed : ClassBasedRule<BridgeSetupFlow>(BridgeSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: BridgeSetupFlow): SetupFlow? {
        // ClassBasedRule's isInstance also matches subclasses, so a BridgeChangeNetworkFlow can
        // arrive here; it gets null, so no update starts.
        return if(currentFlow !is BridgeChangeNetworkFlow) {
            BridgeUpdateFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                currentFlow.serialNumber,
                currentFlow.isFromLightsFlow)
        } else {
            null
        }
    }
}
