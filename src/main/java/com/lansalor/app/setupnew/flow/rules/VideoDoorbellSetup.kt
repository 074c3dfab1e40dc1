/*
 * Moves from the video doorbell setup flow to Wi-Fi doorbell discovery only when its current page
 * is the LED light page.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.setupnew.flow.VideoDoorbellSetupFlow

class VideoDoorbellSetup : ClassBasedRule<VideoDoorbellSetupFlow>(VideoDoorbellSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: VideoDoorbellSetupFlow): SetupFlow? {
        // The !! throws if no page model is set, so this rule must run only while the flow has a
        // current page.
        return when (currentFlow.currentSetupPageModel!!.setupPageType) {
            // Discovery gets null and the Wi-Fi flow type, as in the Wi-Fi selection branch; every
            // other page yields no next flow.
            SetupPageType.ledLight -> VideoDoorbellDiscoverySetupFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                null,
                BaseOrWifiSelectionSetupFlow.FlowType.wifi
            )
            else -> null
        }
    }
}
