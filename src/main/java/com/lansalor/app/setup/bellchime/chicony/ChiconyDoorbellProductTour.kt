/*
 * Setup rule that decides whether to show the product introduction. It looks for an added device
 * that DeviceModelUtils classifies as a wireless low-cost video doorbell. If one exists and the
 * intro-shown preference is false, it returns a new ProductIntroFlow; otherwise it returns null.
 */
package com.lansalor.app.setup.bellchime.chicony

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.devices.utils.PreferencesManagerProvider

class ChiconyDoorbellProductTour :
    ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Each added device examined is cast to BaseArloDeviceModule, and the search stops at the
        // first match.
        val setupDevice =
            state.sessionModel.addedDevices.find { DeviceModelUtils.isWirelessLowCostVideoDoorbell(it as BaseArloDeviceModule) }
                ?: return null

        return with(PreferencesManagerProvider.getPreferencesManager()) {
            // The flag is only read here and is never set.
            if (isWireFreeLowCostIntroShown) null
            else
                ProductIntroFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
        }
    }
}
