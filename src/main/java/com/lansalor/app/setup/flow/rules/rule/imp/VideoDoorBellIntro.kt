/*
 * Offers ProductIntroFlow after any setup flow except the intro itself, when three things hold:
 * educational scenes are allowed, the session added a wired video doorbell, and the doorbell intro
 * has not been marked shown. Each failing check returns null in turn.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class VideoDoorBellIntro : ClassBasedRule<SetupFlow>(
    SetupFlow::class
) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Excluding ProductIntroFlow stops this rule from offering the intro again right after it.
        if (currentFlow is ProductIntroFlow || !FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            return null
        }
        val addedDevices = state.sessionModel.addedDevices
        // Only smart devices are considered. Each one is cast so DeviceModelUtils can test its
        // model, and a single wired doorbell among them is enough.
        val hasDoorBell =
            addedDevices.filterIsInstance<ArloSmartDevice>()
                .any { DeviceModelUtils.isVideoDoorbellWired(it as BaseArloDeviceModule) }
        if (!hasDoorBell) {
            return null
        }
        // Checked last, so the preference is read only when a wired doorbell was added.
        if (PreferencesManagerProvider.getPreferencesManager().isVideoDoorbellIntroShown) {
            return null
        }

        return ProductIntroFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
