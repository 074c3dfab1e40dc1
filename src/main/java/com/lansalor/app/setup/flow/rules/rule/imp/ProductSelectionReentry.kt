/*
 * Rule attached to CameraSetupFlow that returns the user to product selection. It fires when a
 * VideoFloodlight camera setup has reached its finish page and the flow's
 * isProductionSelectionReentry flag is set.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class ProductSelectionReentry : ClassBasedRule<CameraSetupFlow>(CameraSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: CameraSetupFlow): SetupFlow? {
        return when {
            // All three conditions must hold. A null current page model fails the page-type check,
            // and any other camera type, any other page or a false flag returns null.
            currentFlow.cameraType == ProductType.VideoFloodlight && currentFlow.currentSetupPageModel?.setupPageType == SetupPageType.finish && currentFlow.isProductionSelectionReentry ->
                ProductSelectionSetupFlow(
                    state.resources,
                    state.sessionModel,
                    state.flowHandler
                )
            else -> null
        }
    }
}
