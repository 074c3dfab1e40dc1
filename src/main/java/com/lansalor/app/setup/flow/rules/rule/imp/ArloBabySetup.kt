/*
 * Rule bound to ProductSelectionSetupFlow that accepts only the arlobaby product type and, for it,
 * builds an ArloBabySetupFlow from the resources, session model and flow handler held in the setup
 * state.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.baby.ArloBabySetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class ArloBabySetup :
    SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    /**
     * Exact equality, so no other product type matches this rule.
     */
    override fun isTypeFit(selectedProductType: ProductType) =
        selectedProductType == ProductType.arlobaby

    override fun getFlow(state: SetupState): SetupFlow = ArloBabySetupFlow(
        state.resources,
        state.sessionModel, state.flowHandler
    )
}
