/*
 * Offers the ChimeV2 product intro after any setup flow unless an early exit applies: the current
 * flow is already the intro, educational scenes are not allowed, no ChimeV2 was added this
 * session, or the intro was shown before.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

/**
 * Rule to trigger the chimeV2 introduction flow only if its supported and added
 */
class ChimeV2Intro : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // This rule matches every SetupFlow, including the intro itself; without this check
        // ProductIntroFlow would follow itself.
        if (currentFlow is ProductIntroFlow) {
            return null
        }
        if (FeaturesAccessUtils.isEducationalScenesShowAllowed().not()) {
            return null
        }
        // Only devices recorded in the session model count here.
        val isChimeV2Added = state.sessionModel.addedDevices.any { DeviceModelUtils.isChimeV2(it) }
        if (isChimeV2Added.not()) {
            return null
        }

        // Return ProductIntroFlow if ChimeV2 intro hasn't been shown yet.
        return if (PreferencesManagerProvider.getPreferencesManager().isChimeV2IntroShown) {
            null
        } else {
            ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
        }
    }
}
