/*
 * Rule for BRIDGE_NETWORK_CHANGE that always returns a new BridgeChangeNetworkFlow, never null,
 * without reading the bundle.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.BridgeChangeNetworkFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class BridgeNetworkChange : FastForwardRule(FastForward.BRIDGE_NETWORK_CHANGE) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        return BridgeChangeNetworkFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
