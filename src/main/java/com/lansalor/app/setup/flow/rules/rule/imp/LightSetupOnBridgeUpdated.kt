/*
 * Chooses what follows a finished BridgeUpdateFlow using two flags on that flow. It either
 * continues light setup for the flow's device, or starts light onboarding by first checking
 * whether any bridge is available for light setup. When neither flag is set, no next flow is
 * produced.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bridge.BridgeSetupFlow
import com.lansalor.app.setup.bridge.update.BridgeUpdateFlow
import com.lansalor.app.setup.camera.light.LightBridgeSelectionFlow
import com.lansalor.app.setup.camera.light.LightSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.DeviceUtils

class LightSetupOnBridgeUpdated : ClassBasedRule<BridgeUpdateFlow>(BridgeUpdateFlow::class) {
    /**
     * The branches are tested in order, so when isFromLightsFlow and shouldStartLightOnboarding
     * are both true, LightSetupFlow wins.
     */
    override fun getNext(state: SetupState, currentFlow: BridgeUpdateFlow): SetupFlow? = when {
        currentFlow.isFromLightsFlow -> LightSetupFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.deviceId)
        currentFlow.shouldStartLightOnboarding -> {
            // count() yields a Long, hence the 0L. With zero bridges the user is sent to bridge
            // setup, and with one or more to picking among them.
            if (DeviceUtils.getInstance().bridgesForLightSetup.count() == 0L) {
                BridgeSetupFlow(state.resources, state.sessionModel, state.flowHandler, true)
            } else {
                LightBridgeSelectionFlow(state.resources, state.sessionModel, state.flowHandler)
            }
        }
        else -> null
    }
}
