/*
 * Fast-forward rule for FastForward.MEP_UNLOCK. It builds a MepUnlockFlow from the setup state and
 * two bundle strings.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.MepUnlockFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class MepUnlock : FastForwardRule(FastForward.MEP_UNLOCK) {
    /**
     * Always returns a flow, even when the bundle or its keys are missing; in that case null base
     * station and code values go to MepUnlockFlow.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow {
        return MepUnlockFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                state.bundle?.getString("com.lansalor.app.BASESTATION"),
                state.bundle?.getString("com.lansalor.app.MEP_CODE")
        )
    }
}
