/*
 * Handles the VIDEO_DOORBELL_TOUR fast-forward by jumping straight to the product intro flow,
 * built from the session's resources, session model and flow handler.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class VideoDoorbellTour : FastForwardRule(FastForward.VIDEO_DOORBELL_TOUR) {
    override fun getNextFastForward(state: SetupState): SetupFlow {
        return ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)

    }
}
