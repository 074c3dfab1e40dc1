/*
 * Rule following BridgeSetupFlow that moves on to BridgeUpdateFlow for the bridge just handled,
 * carrying its serial number and its isFromLightsFlow flag.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bridge.BridgeChangeNetworkFlow
import com.lansalor.app.setup.bridge.BridgeSetupFlow
import com.lansalor.app.setup.bridge.update.BridgeUpdateFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class BridgeUpdateOnClaimed : ClassBasedRule<BridgeSetupFlow>(BridgeSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: BridgeSetupFlow): SetupFlow? {
        //don't do any thing on change network
        if (currentFlow !is BridgeChangeNetworkFlow) {
            return BridgeUpdateFlow(
                state.resources,
                state.sessionModel, state.flowHandler, currentFlow.serialNumber,
                currentFlow.isFromLightsFlow
            )
        }
        return null
    }
}
