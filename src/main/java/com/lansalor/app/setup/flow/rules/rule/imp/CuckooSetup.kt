/*
 * Chooses the cuckoo setup path after cuckoo is picked. It goes to a base-or-WiFi choice when a
 * suitable gateway base station exists, and otherwise straight to AP mode setup.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.cuckoo.mode.ap.CuckooApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.setup.enums.ProductType

class CuckooSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    /**
     * The base station check runs on every call against the DeviceUtils singleton's current
     * gateway list, so its answer can change between calls.
     */
    override fun getFlow(state: SetupState): SetupFlow = if (hasBaseStation()) {
        BaseOrWifiSelectionSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            ProductType.cuckoo
        )
    } else {
        CuckooApModeSetupFlow(state.resources, state.sessionModel, state.flowHandler)
    }

    override fun isTypeFit(selectedProductType: ProductType) = selectedProductType == ProductType.cuckoo

    /**
     * A gateway counts only if it is in the owner role, is provisioned and supports the cuckoo
     * model id. An empty gateway list gives false.
     */
    private fun hasBaseStation() = DeviceUtils.getInstance().gatewayDevices.anyMatch { it: BaseStation ->
        it.isOwnerRole && it.state == DEVICE_STATE.provisioned && isCuckooSupported(it)
    }

    private fun isCuckooSupported(baseStation: BaseStation): Boolean {
        // A missing capabilities object or supported-device list makes the chain null, and the ==
        // true comparison turns that into false.
        return baseStation.getDeviceCapabilities()?.supportedDevices
            ?.hasAtLeastOneModelIdFrom(setOf("VMC2020B")) == true
    }
}
