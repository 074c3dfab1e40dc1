/*
 * Setup rule that inserts ProductIntroFlow once at least one sparrow camera has been added. It
 * applies only if educational scenes are allowed and the sparrow intro has not been marked as
 * shown in preferences. Otherwise it returns null, meaning this rule offers no next flow.
 */
package com.lansalor.app.setup.camera.sparrow

import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class SparrowIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Skipping when already in ProductIntroFlow keeps the rule from sending the intro back to
        // itself.
        if (!(currentFlow is ProductIntroFlow)) {
            if (FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
                // Devices that are not ArloSmartDevice are dropped before the model check.
                val isSparrowCamera = state.sessionModel.addedDevices
                    .filterIsInstance<ArloSmartDevice>()
                    .any { DeviceModelUtils.isSparrow(it as BaseArloDeviceModule) }
                if (isSparrowCamera && !PreferencesManagerProvider.getPreferencesManager().isSparrowIntroShown) {
                    return ProductIntroFlow(state.resources, state.sessionModel,
                        state.flowHandler)
                }
            }
        }
        // Every case that does not qualify ends here with null.
        return null
    }
}
