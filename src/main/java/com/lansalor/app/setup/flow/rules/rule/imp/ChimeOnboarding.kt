/*
 * Fast-forward rule for chime onboarding. It marks the session product as chime, then starts the
 * base station update flow with the base station string from the setup bundle, which is null when
 * the bundle or key is absent.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class ChimeOnboarding : FastForwardRule(FastForward.CHIME_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        state.sessionModel.productType = ProductType.chime
        return BaseStationUpdateFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            state.bundle?.getString(
                "com.lansalor.app.BASESTATION"
            ), ProductType.chime
        )
    }
}
