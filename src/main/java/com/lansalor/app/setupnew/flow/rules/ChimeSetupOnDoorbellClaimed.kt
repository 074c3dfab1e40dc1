/*
 * Runs when the current flow is a DoorbellSetupFlow. It starts a ChimeSetupFlow on the same
 * selected device only if isChimeFlowShouldBeStarted is set, and otherwise returns null.
 * DoorbellSetupOnChimeClaimed mirrors this from chime to doorbell.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.ChimeSetupFlow
import com.lansalor.app.setupnew.flow.DoorbellSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class ChimeSetupOnDoorbellClaimed : ClassBasedRule<DoorbellSetupFlow>(DoorbellSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: DoorbellSetupFlow): SetupFlow? {
        return if (currentFlow.isChimeFlowShouldBeStarted) {
            ChimeSetupFlow(state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    currentFlow.selectedDeviceId)
        } else {
            null
        }
    }
}
