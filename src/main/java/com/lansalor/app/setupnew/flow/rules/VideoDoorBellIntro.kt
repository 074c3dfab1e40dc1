/*
 * After any setup flow, offers the product intro once the session has added a device reporting
 * itself as a video doorbell, unless the preferences record that the doorbell intro was already
 * shown.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.setupnew.flow.ProductIntroFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.devices.utils.PreferencesManagerProvider

class VideoDoorBellIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Keeps the intro from following itself again.
        if (currentFlow is ProductIntroFlow) return null

        // Devices of other types are skipped before the doorbell check.
        val hasDoorbell = state.sessionModel.addedDevices.filterIsInstance<ArloSmartDevice>()
            .any { it.isVideoDoorbell }
        if (!hasDoorbell) return null

        if (PreferencesManagerProvider.getPreferencesManager().isVideoDoorbellIntroShown) return null

        return ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
