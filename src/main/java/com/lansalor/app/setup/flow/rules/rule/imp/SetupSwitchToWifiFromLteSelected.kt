/*
 * Gives the step that follows a finished KingfisherLteModeSetupFlow. When that flow recorded a
 * request to switch to WiFi, a KingfisherWifiModeSetupFlow is built from the shared state's
 * resources, session model and flow handler; otherwise the rule yields no flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.kingfisher.mode.lte.KingfisherLteModeSetupFlow
import com.lansalor.app.setup.camera.kingfisher.mode.wifi.KingfisherWifiModeSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule

/**
 * Rule that starts Kingfisher WiFi mode setup when switching from LTE mode is requested.
 */
class SetupSwitchToWifiFromLteSelected :
    ClassBasedRule<KingfisherLteModeSetupFlow>(KingfisherLteModeSetupFlow::class) {
    override fun getNext(
        state: SetupState,
        currentFlow: KingfisherLteModeSetupFlow
    ): SetupFlow? {
        // The flag is the only input read from the LTE flow. The WiFi flow's fourth constructor
        // argument is always the literal true here, and a false flag gives null.
        return if (currentFlow.switchingToWifiRequested) {
            KingfisherWifiModeSetupFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                true
            )
        } else null
    }
}
