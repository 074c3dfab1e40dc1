/*
 * A rule that decides whether to start the product intro after a setup flow. It returns
 * ProductIntroFlow only when all three of these hold: the session has added at least one wire-free
 * video doorbell, the current flow is not VideoDoorbellWireFreeApBsOnboardingApSetupFlow, and the
 * intro has not been shown before. Otherwise it returns null.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.apthenbs.VideoDoorbellWireFreeApBsOnboardingApSetupFlow
import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class VideoDoorbellWireFreeIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        val devices = state.sessionModel.addedDevices
        val videoDoorbellWirefreeModelPresence =
            devices.any { DeviceModelUtils.isVideoDoorbellWireFree(it as BaseArloDeviceModule) }
        // An empty addedDevices list makes any return false, so it also returns null here.
        if (!videoDoorbellWirefreeModelPresence) {
            return null
        }

        // For this flow, the next step is chosen by
        // VideoDoorbellWireFreeApBsOnboardingWhenApOnboarded instead.
        if (currentFlow is VideoDoorbellWireFreeApBsOnboardingApSetupFlow) {
            return null
        }

        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        if (preferencesManager.isVideoDoorbellWireFreeIntroShown) {
            return null
        }

        return ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
