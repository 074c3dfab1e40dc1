/*
 * Launches SparrowMeetTheCameraFlow from product selection when the chosen product type is
 * sparrow. isTypeFit supplies the type test and getFlow builds the flow, for a SetupClassBasedRule
 * bound to ProductSelectionSetupFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.sparrow.SparrowMeetTheCameraFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

/**
 * Rule for launching Sparrow setup flow.
 */
class SparrowSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType): Boolean {
        // Identity comparison is sound for enum constants: only ProductType.sparrow fits.
        return selectedProductType === ProductType.sparrow
    }

    /**
     * Builds the flow from the shared state alone; nothing from the selection flow is passed on.
     */
    override fun getFlow(state: SetupState): SetupFlow? {
        return SparrowMeetTheCameraFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }
}
