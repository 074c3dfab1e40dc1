/*
 * Setup rule attached to ProductSelectionSetupFlow, whose isTypeFit accepts only the pro5 product
 * type. getFlow checks three cases in a fixed order: UpgradeSetupFlow when locations are disabled,
 * BaseOrWifiSelectionSetupFlow when an owned, provisioned base station lists model id VMC4060B as
 * supported, and Pro5ApModeSetupFlow otherwise. Pro5Onboarding also calls getFlow, so a change
 * here also changes that fast-forward path.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.setup.UpgradeSetupFlow
import com.lansalor.app.setup.camera.pro5.mode.ap.Pro5ApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.setup.enums.ProductType

class Pro5Setup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun getFlow(state: SetupState): SetupFlow {
        return when {
            // The locations check comes first, so when locations are disabled the gateways are
            // never examined, even if one would qualify.
            !UserLocationsStateUtils.isLocationsEnabled() -> {
                UpgradeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    ProductType.pro5
                )
            }
            // Example: with locations enabled and one owned, provisioned gateway whose
            // capabilities list VMC4060B, this branch is taken; if that gateway is not
            // provisioned, the else branch returns AP mode.
            hasBaseStation() -> {
                BaseOrWifiSelectionSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler,
                    ProductType.pro5
                )
            }
            else -> {
                Pro5ApModeSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
            }
        }
    }

    override fun isTypeFit(selectedProductType: ProductType) =
        selectedProductType == ProductType.pro5

    /**
     * The search ends at the first matching gateway; with no gateways or no match the result is
     * false.
     */
    private fun hasBaseStation() =
        DeviceUtils.getInstance().gatewayDevices.anyMatch {
            // A gateway whose capabilities or supported-devices list is null fails the check,
            // because the safe-call chain gives null and null == true is false.
            it.isOwnerRole && it.state == DEVICE_STATE.provisioned && isPro5Supported(it)
        }

    /**
     * Checks if owned base station supports pro5 device
     *
     * @param baseStation       owned base station.
     */
    private fun isPro5Supported(baseStation: BaseStation) =
        baseStation.getDeviceCapabilities()?.supportedDevices
            ?.hasAtLeastOneModelIdFrom(setOf("VMC4060B")) == true
}
