/*
 * After a bridge update that was started from the lights flow, resumes light setup for the same
 * serial number.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.BridgeUpdateFlow
import com.lansalor.app.setupnew.flow.LightSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class LightSetupOnBridgeUpdated: ClassBasedRule<BridgeUpdateFlow>(BridgeUpdateFlow::class) {
    override fun getNext(state: SetupState, currentFlow: BridgeUpdateFlow): SetupFlow? {
        return when {
            // Any other bridge update yields null.
            currentFlow.isFromLightsFlow -> {
                LightSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.serialNumber)
            }
            else -> null
        }
    }
}
