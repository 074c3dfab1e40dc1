/*
 * Chooses whether the product intro follows the current flow. It returns a new ProductIntroFlow
 * only when every check passes and returns null at the first check that fails.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class KingfisherIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // The intro is already being shown
        if (currentFlow is ProductIntroFlow) {
            return null
        }
        // The checks run in order: this feature gate, then at least one GoV2 device among the
        // session's added devices, then the stored flag saying the intro was already shown.
        if (!FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            return null
        }
        // Display for kingfisher
        val devices = state.sessionModel.addedDevices.filterIsInstance<ArloSmartDevice>()
        val shouldDisplay = devices.any { DeviceModelUtils.isGoV2(it) }
        if (!shouldDisplay) {
            return null
        }
        // Display only once
        if (PreferencesManagerProvider.getPreferencesManager().isKingfisherIntroShown) {
            return null
        }
        return ProductIntroFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
