/*
 * Runs when the current flow is a ChimeSetupFlow. If isDoorBellFlowShouldBeStarted is set, a
 * DoorbellSetupFlow starts on the same selected device; otherwise it returns null.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.ChimeSetupFlow
import com.lansalor.app.setupnew.flow.DoorbellSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class DoorbellSetupOnChimeClaimed : ClassBasedRule<ChimeSetupFlow>(ChimeSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: ChimeSetupFlow): SetupFlow? {
        return if (currentFlow.isDoorBellFlowShouldBeStarted) {
            DoorbellSetupFlow(state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    currentFlow.selectedDeviceId)
        } else {
            null
        }
    }
}
