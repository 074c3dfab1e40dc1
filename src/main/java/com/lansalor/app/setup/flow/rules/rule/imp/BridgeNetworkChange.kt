/*
 * Fast-forward rule keyed to BRIDGE_NETWORK_CHANGE that always returns a fresh
 * BridgeChangeNetworkFlow built from the resources, session model and flow handler in the setup
 * state, with no bundle data used.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bridge.BridgeChangeNetworkFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class BridgeNetworkChange : FastForwardRule(FastForward.BRIDGE_NETWORK_CHANGE) {
    override fun getNextFastForward(state: SetupState): SetupFlow = BridgeChangeNetworkFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler
    )
}
