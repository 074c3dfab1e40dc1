/*
 * Picks the setup flow for the roadRunner product type by checking for an existing suitable
 * gateway: if one exists, setup offers a base-or-Wi-Fi choice; otherwise it goes straight to the
 * access-point mode flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.roadrunner.mode.ap.RoadRunnerApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.setup.enums.ProductType

class RoadrunnerSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun getFlow(state: SetupState): SetupFlow {
        return if (hasBaseStation()) {
            BaseOrWifiSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler, ProductType.roadRunner)
        } else {
            RoadRunnerApModeSetupFlow(state.resources, state.sessionModel, state.flowHandler)
        }
    }

    override fun isTypeFit(selectedProductType: ProductType): Boolean = selectedProductType == ProductType.roadRunner

    /**
     * True only if some gateway device is owner-role, provisioned and supports the product; with
     * no gateway devices at all the result is false, which leads to the access-point mode flow.
     */
    private fun hasBaseStation(): Boolean = DeviceUtils.getInstance().gatewayDevices.anyMatch { it.isOwnerRole && it.state == DEVICE_STATE.provisioned && it.isRoadRunnerSupported() }

    /**
     * A missing capabilities object or supported-devices list yields false instead of throwing, so
     * such a gateway counts as unsupported.
     */
    private fun BaseStation.isRoadRunnerSupported(): Boolean = getDeviceCapabilities()?.supportedDevices?.hasAtLeastOneModelIdFrom(setOf("VMC2030B")) ?: false

}
