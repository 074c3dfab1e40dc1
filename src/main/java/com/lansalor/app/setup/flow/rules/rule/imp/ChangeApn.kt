/*
 * Builds a ChangeApnFlow for the CHANGE_APN fast forward, passing on the shared resources, session
 * model and flow handler from SetupState.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.go.ChangeApnFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

/**
 * Rule to handle fast forward to ChangeApn device flow
 */
class ChangeApn : FastForwardRule(FastForward.CHANGE_APN) {

    override fun getNextFastForward(state: SetupState): SetupFlow {
        // The unique id comes from the optional bundle; a missing bundle or key passes null on,
        // rather than stopping here.
        return ChangeApnFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle?.getString("com.lansalor.app.UNIQUE_ID"))
    }
}
