/*
 * Rule for ProductSelectionSetupFlow that handles the lights product type. Its getFlow asks an
 * interactor for the bridges connected to the session's user location. It starts bridge setup when
 * that list is empty and bridge selection otherwise.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.setup.bridge.BridgeSetupFlow
import com.lansalor.app.setup.camera.light.LightBridgeSelectionFlow
import com.lansalor.app.setup.flow.GetBridgesConnectedToUserLocationInteractor
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.ProductType

class LightsSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType) = selectedProductType == ProductType.lights

    /**
     * A new interactor is built on each call from the current user location, the DeviceUtils
     * singleton and the current locations-enabled setting, so the result reflects state at the
     * moment the rule runs. An empty result picks BridgeSetupFlow, and any non-empty one picks
     * LightBridgeSelectionFlow.
     */
    override fun getFlow(state: SetupState): SetupFlow = when {
        GetBridgesConnectedToUserLocationInteractor(
                state.sessionModel.userLocation,
                DeviceUtils.getInstance(),
                UserLocationsStateUtils.isLocationsEnabled()
        ).invoke().isEmpty() -> BridgeSetupFlow(state.resources, state.sessionModel, state.flowHandler, true)
        else -> LightBridgeSelectionFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
