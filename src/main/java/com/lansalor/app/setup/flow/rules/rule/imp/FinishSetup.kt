/*
 * Decides whether the finish-setup screen follows the current setup flow. It returns a
 * FinishSetupFlow once, when any device added in this session is one of the listed models or
 * families, and null otherwise.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.apthenbs.VideoDoorbellWireFreeApBsOnboardingApSetupFlow
import com.lansalor.app.setup.flow.FinishSetupFlow
import com.lansalor.app.setup.flow.ProductIntroFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.device.DeviceModelUtils

class FinishSetup : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    /**
     * Becomes true once a FinishSetupFlow is returned and is never reset, so every later call on
     * this rule instance returns null.
     */
    private var wasDisplayed: Boolean = false

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        if (wasDisplayed) return null

        // No finish screen is offered while the current flow is already the finish screen, the
        // product intro, or that doorbell onboarding flow.
        return when (currentFlow) {
            is FinishSetupFlow,
            is ProductIntroFlow,
            is VideoDoorbellWireFreeApBsOnboardingApSetupFlow -> null
            else -> {

                // With no added devices, any returns false and the result is null.
                val devices = state.sessionModel.addedDevices.filterIsInstance<ArloSmartDevice>()

                val shouldDisplay = devices.any {
                    // Model ID comparisons ignore case, so a modelId of "vmc4030P" matches
                    // "VMC4030p"; these are joined by OR with the family checks.
                    it.modelId.equals("VMC5040", true) ||
                            it.modelId.equals("VMC4030", true) ||
                            it.modelId.equals("VMC4030p", true) ||
                            it.modelId.equals("VMC2030A", true) ||
                            it.modelId.equals("VMC2030B", true) ||
                            DeviceModelUtils.isSparrow(it) ||
                            DeviceModelUtils.isEssentialCuckoo(it) ||
                            DeviceModelUtils.isPro3(it) ||
                            DeviceModelUtils.isPro4(it) ||
                            DeviceModelUtils.isPro5(it) ||
                            DeviceModelUtils.isGoV2(it) ||
                            DeviceModelUtils.isArloQFamily(it) ||
                            DeviceModelUtils.isBabyCam(it) ||
                            DeviceModelUtils.isLte(it) ||
                            DeviceModelUtils.isChimeV2(it) ||
                            DeviceModelUtils.isVideoDoorbellWireFree(it)
                }

                if (shouldDisplay) {
                    wasDisplayed = true
                    // The new flow reuses the current flow's accountClientFlow.
                    FinishSetupFlow(
                        state.resources,
                        state.sessionModel,
                        state.flowHandler,
                        currentFlow.accountClientFlow
                    )
                } else {
                    null
                }
            }
        }
    }

}
