/*
 * Rule bound to ProductSelectionSetupFlow that accepts only the arloq product type and, for it,
 * builds an ArloQSetupFlow from the resources, session model and flow handler held in the setup
 * state.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.q.ArloQSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class ArloQSetup :
    SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType) =
        selectedProductType == ProductType.arloq

    override fun getFlow(state: SetupState): SetupFlow = ArloQSetupFlow(
        state.resources,
        state.sessionModel, state.flowHandler
    )
}
