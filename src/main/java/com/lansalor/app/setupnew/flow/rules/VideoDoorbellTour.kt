/*
 * A fast-forward rule for the video doorbell tour that jumps straight to the product intro,
 * whatever the state.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.ProductIntroFlow
import com.lansalor.app.setupnew.flow.SetupFlow

class VideoDoorbellTour : FastForwardRule(FastForward.VIDEO_DOORBELL_TOUR) {

    override fun getNextFastForward(state: SetupState): SetupFlow = ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
}
