/*
 * Chooses the Kingfisher setup flow that follows the LTE-or-Wi-Fi selection step. When the
 * selection flow's flowType is wifi it moves to Wi-Fi mode setup, and for any other value it moves
 * to LTE mode setup. Both flows get the state's resources, session and handler.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.kingfisher.mode.lte.KingfisherLteModeSetupFlow
import com.lansalor.app.setup.camera.kingfisher.mode.wifi.KingfisherWifiModeSetupFlow
import com.lansalor.app.setup.flow.LteOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

class SetupLteOrWifiSelected
    : ClassBasedRule<LteOrWifiSelectionSetupFlow>(LteOrWifiSelectionSetupFlow::class) {

    override fun getNext(
        state: SetupState,
        currentFlow: LteOrWifiSelectionSetupFlow
    ): SetupFlow {
        // Only FlowType.wifi leads to Wi-Fi mode; every other flowType value falls through to the
        // LTE flow.
        val flow = if (currentFlow.flowType == LteOrWifiSelectionSetupFlow.FlowType.wifi) {
            KingfisherWifiModeSetupFlow(
                state.resources, state.sessionModel,
                state.flowHandler
            )
        } else {
            KingfisherLteModeSetupFlow(
                state.resources, state.sessionModel,
                state.flowHandler
            )
        }
        return flow
    }

}
