/*
 * Setup rule for the product-selection flow. When the selected product type is chiconyDoorbell,
 * isTypeFit accepts it, and getFlow supplies a ChiconyDoorbellSetupFlow built from the state's
 * resources, session model and flow handler.
 */
package com.lansalor.app.setup.bellchime.chicony

import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule

class ChiconyDoorbellSetup :
    SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun isTypeFit(selectedProductType: ProductType): Boolean =
        selectedProductType == ProductType.chiconyDoorbell

    override fun getFlow(state: SetupState): SetupFlow? =
        ChiconyDoorbellSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )

}
