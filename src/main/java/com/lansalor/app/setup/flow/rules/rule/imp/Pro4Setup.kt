/*
 * Setup rule attached to ProductSelectionSetupFlow, whose isTypeFit accepts only the pro4 product
 * type. getFlow picks the next step. It returns a BaseOrWifiSelectionSetupFlow when the user owns
 * a provisioned base station that lists model id VMC4041PB among its supported devices, and the
 * access-point Pro4ApModeSetupFlow otherwise. hasBaseStation and isPro4Supported read the gateway
 * list from DeviceUtils to make that choice.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.pro4.mode.ap.Pro4ApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.setup.enums.ProductType

class Pro4Setup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun getFlow(state: SetupState): SetupFlow {
        // With a qualifying base station, the user can choose between base and Wi-Fi setup;
        // without one, only the AP-mode flow is returned.
        return if (hasBaseStation()) {
            BaseOrWifiSelectionSetupFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                ProductType.pro4
            )
        } else {
            Pro4ApModeSetupFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler
            )
        }
    }

    override fun isTypeFit(selectedProductType: ProductType) =
        selectedProductType == ProductType.pro4

    /**
     * anyMatch stops at the first qualifying gateway; an empty gateway list gives false, which
     * leads to AP mode.
     */
    private fun hasBaseStation() =
        DeviceUtils.getInstance().gatewayDevices.anyMatch {
            // The capability check runs only after the owner-role and provisioned checks pass. A
            // gateway with null capabilities or a null supported-devices list counts as
            // unsupported, because the safe-call chain yields null and null == true is false.
            it.isOwnerRole && it.state == DEVICE_STATE.provisioned && isPro4Supported(it)
        }

    /**
     * Checks if owned base station supports pro4 device
     *
     * @param baseStation       owned base station.
     */
    private fun isPro4Supported(baseStation: BaseStation) =
        baseStation.getDeviceCapabilities()?.supportedDevices
            ?.hasAtLeastOneModelIdFrom(setOf("VMC4041PB")) == true

    /**
     * Checks if owned base station supports pro5 device
     *
     * @param baseStation       owned base station.
     */
    private fun isPro5Supported(baseStation: BaseStation) =
        baseStation.getDeviceCapabilities()?.supportedDevices
            ?.hasAtLeastOneModelIdFrom(setOf("VMC4060B")) == true
}
