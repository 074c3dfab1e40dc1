/*
 * Rule that inserts a ProductIntroFlow after any setup flow that is not already an intro. It fires
 * when educational scenes are allowed, the session has added a device with model id VMC2030A or
 * VMC2030B, and the stored isRoadRunnerIntroShown preference is false.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.PreferencesManagerProvider

class RoadrunnerIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Returning null inside an intro flow keeps the rule from stacking an intro on top of
        // itself.
        if (currentFlow is ProductIntroFlow) {
            return null
        }
        if (!FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            return null
        }
        // Any ArloSmartDevice in the session counts here, not just CameraInfo devices; one match
        // among the added devices is enough.
        if (state.sessionModel.addedDevices.filterIsInstance<ArloSmartDevice>().none {
            isRoadRunner(it)
        }) return null

        // The flag is only read, never set, by this rule, so each call that meets the conditions
        // returns the intro while the flag stays false.
        if (PreferencesManagerProvider.getPreferencesManager().isRoadRunnerIntroShown) {
            return null
        }
        return ProductIntroFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }

    /**
     * The match ignores case, so "vmc2030b" qualifies; a null modelId matches neither id, because
     * equals with a null argument returns false.
     */
    private fun isRoadRunner(device: ArloSmartDevice): Boolean =
        "VMC2030A".equals(device.modelId, true) ||
        "VMC2030B".equals(device.modelId, true)
}
