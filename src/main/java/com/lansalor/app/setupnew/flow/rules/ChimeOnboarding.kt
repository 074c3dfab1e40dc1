/*
 * Rule for CHIME_ONBOARDING that starts a base-station update for chime, using the bundle's
 * BASESTATION id.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class ChimeOnboarding: FastForwardRule(FastForward.CHIME_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        // Updates the shared session's product type before the flow is built.
        state.sessionModel.productType = ProductType.chime
        return BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle?.getString("com.lansalor.app.BASESTATION"), ProductType.chime)
    }
}
