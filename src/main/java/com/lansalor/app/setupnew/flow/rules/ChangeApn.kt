/*
 * Rule for CHANGE_APN that always returns a ChangeApnFlow with the bundle's CAMERA_ID string. The
 * id is null when there is no bundle.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.go.ChangeApnFlow

class ChangeApn: FastForwardRule(FastForward.CHANGE_APN) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        return ChangeApnFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle?.getString("com.lansalor.app.CAMERA_ID"))
    }
}
