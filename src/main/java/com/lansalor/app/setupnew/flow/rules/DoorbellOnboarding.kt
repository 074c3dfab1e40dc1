/*
 * Rule for DOORBELL_ONBOARDING that mirrors ChimeOnboarding with doorbell. It marks the session's
 * product type as doorbell, then returns a BaseStationUpdateFlow for the bundle's BASESTATION id
 * and doorbell.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class DoorbellOnboarding: FastForwardRule(FastForward.DOORBELL_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        state.sessionModel.productType = ProductType.doorbell
        return BaseStationUpdateFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle?.getString("com.lansalor.app.BASESTATION"), ProductType.doorbell)
    }
}
