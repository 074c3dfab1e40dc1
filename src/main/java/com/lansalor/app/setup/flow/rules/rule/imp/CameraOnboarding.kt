/*
 * Fast-forward rule keyed to CAMERA_ONBOARDING that always returns a WirefreeCameraSetupFlow,
 * passing the base station string from the state bundle.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.WirefreeCameraSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class CameraOnboarding : FastForwardRule(FastForward.CAMERA_ONBOARDING) {
    /**
     * A missing bundle or key passes null into the flow rather than skipping it.
     */
    override fun getNextFastForward(state: SetupState): SetupFlow = WirefreeCameraSetupFlow(
        state.resources,
        state.sessionModel, state.flowHandler, state.bundle?.getString(
            "com.lansalor.app.BASESTATION"
        )
    )
}
