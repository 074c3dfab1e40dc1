/*
 * A rule that runs after VideoDoorbellWireFreeApBsOnboardingApSetupFlow and picks the next flow: a
 * BaseOrWifiSelectionSetupFlow for the wire-free video doorbell, carrying the device id selected
 * in the flow that just ended.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.apthenbs.VideoDoorbellWireFreeApBsOnboardingApSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class VideoDoorbellWireFreeApBsOnboardingWhenApOnboarded :
    ClassBasedRule<VideoDoorbellWireFreeApBsOnboardingApSetupFlow>(VideoDoorbellWireFreeApBsOnboardingApSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: VideoDoorbellWireFreeApBsOnboardingApSetupFlow): SetupFlow? {
        // Returning null here means no selection flow follows when the user cancelled.
        if (currentFlow.hasUserCancelled) {
            return null
        }

        return BaseOrWifiSelectionSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            ProductType.videoDoorbellWireFree,
            currentFlow.getSelectedDeviceId()
        )
    }
}
