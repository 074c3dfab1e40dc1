/*
 * Fast-forward rule that resumes video floodlight mounting for a device id read from the setup
 * bundle, and flags the new flow as an onboarding re-entry.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class VideoFloodlightContinueOnboarding : FastForwardRule(FastForward.VIDEO_FLOODLIGHT_MOUNTING) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        // Set before the id check, so the product type changes even when null is returned.
        state.sessionModel.productType = ProductType.VideoFloodlight
        val deviceId = state.bundle?.getString("com.lansalor.app.VIDEO_FLOODLIGHT") ?: return null
        val flow = VideoFloodlightMountingSetupFlow(
            state.resources, state.sessionModel, state.flowHandler, deviceId)
        flow.isOnboardingReentry = true
        return flow
    }
}
