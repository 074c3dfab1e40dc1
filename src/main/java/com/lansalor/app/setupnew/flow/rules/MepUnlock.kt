/*
 * Fast-forward rule that opens the MEP unlock flow, passing the base station and MEP code strings
 * from the state's bundle.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.MepUnlockFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class MepUnlock : FastForwardRule(FastForward.MEP_UNLOCK) {
    /**
     * With no bundle, both values passed are null.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow = MepUnlockFlow(
        state.resources,
        state.sessionModel,
        state.flowHandler,
        state.bundle?.getString("com.lansalor.app.BASESTATION"),
        state.bundle?.getString("com.lansalor.app.MEP_CODE")
    )
}
