/*
 * Offers the product intro after an essential cuckoo device has been added to the session, from
 * any flow except the intro itself.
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

class CuckooIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // The conditions short-circuit in order, so an intro flow never leads to another intro.
        // The shown-flag preference is only read here, never set. For example, one added essential
        // cuckoo, with the feature allowed and the flag false, yields ProductIntroFlow. Empty
        // addedDevices yields null.
        return if (
            currentFlow !is ProductIntroFlow
            && FeaturesAccessUtils.isEducationalScenesShowAllowed()
            && state.sessionModel.addedDevices
                .filterIsInstance<ArloSmartDevice>()
                .any { DeviceModelUtils.isEssentialCuckoo(it) }
            && !PreferencesManagerProvider.getPreferencesManager().isCuckooIntroShown
        ) ProductIntroFlow(
            resources = state.resources,
            setupSessionModel = state.sessionModel,
            setupFlowHandler = state.flowHandler
        ) else null
    }
}
