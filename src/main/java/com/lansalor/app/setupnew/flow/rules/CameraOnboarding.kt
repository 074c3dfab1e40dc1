/*
 * Rule for CAMERA_ONBOARDING that always returns a CameraSetupFlow with the bundle's BASESTATION
 * string. That value is null when there is no bundle.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.CameraSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class CameraOnboarding: FastForwardRule(FastForward.CAMERA_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        return CameraSetupFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle?.getString("com.lansalor.app.BASESTATION"))
    }
}
