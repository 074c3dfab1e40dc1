/*
 * Rule following LightBridgeSelectionFlow that either updates an already chosen bridge or sets up
 * a new one, passing true in the position where BridgeUpdateOnClaimed passes isFromLightsFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bridge.BridgeSetupFlow
import com.lansalor.app.setup.bridge.update.BridgeUpdateFlow
import com.lansalor.app.setup.camera.light.LightBridgeSelectionFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class BridgeSelectedForLight :
    ClassBasedRule<LightBridgeSelectionFlow>(LightBridgeSelectionFlow::class) {
    override fun getNext(state: SetupState, currentFlow: LightBridgeSelectionFlow): SetupFlow {
        // A non-null serialNumber leads to BridgeUpdateFlow for that bridge; with none,
        // BridgeSetupFlow starts a fresh bridge setup instead.
        return if (currentFlow.serialNumber != null) {
            BridgeUpdateFlow(
                state.resources, state.sessionModel, state.flowHandler,
                currentFlow.serialNumber!!, true
            )
        } else {
            BridgeSetupFlow(
                state.resources, state.sessionModel,
                state.flowHandler, true
            )
        }
    }
}
