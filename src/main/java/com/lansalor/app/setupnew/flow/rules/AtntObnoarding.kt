/*
 * Rule for ATNT_ONBOARDING. If the bundle holds an ICCID string, it starts an ArloGoSetupFlow with
 * that value. A missing bundle or ICCID returns null and starts nothing.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.go.ArloGoSetupFlow

class AtntObnoarding: FastForwardRule(FastForward.ATNT_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        state.bundle?.getString("com.lansalor.app.ICCID")?.let {
            return ArloGoSetupFlow(state.resources, state.sessionModel, state.flowHandler, it)
        }
        return null
    }
}
