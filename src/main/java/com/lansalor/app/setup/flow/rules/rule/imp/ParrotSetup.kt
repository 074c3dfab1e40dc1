/*
 * Rule for ProductSelectionSetupFlow. Its isTypeFit accepts only the parrot product type, and its
 * getFlow starts ParrotSetupFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.parrot.ParrotSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class ParrotSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType) = selectedProductType == ProductType.parrot

    /**
     * The state's bundle is passed through as is, so ParrotSetupFlow receives null whenever the
     * state has no bundle.
     */
    override fun getFlow(state: SetupState): SetupFlow = ParrotSetupFlow(state.resources, state.sessionModel, state.flowHandler, state.bundle)
}
