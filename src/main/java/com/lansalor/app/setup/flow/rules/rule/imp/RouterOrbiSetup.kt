/*
 * Maps the routerOrbi product type from the product selection step to a new Orbi setup flow built
 * from the state's resources, session model and flow handler, with null as the last argument.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.app.setup.orbi.OrbiSetupFlow
import com.lansalor.devices.setup.enums.ProductType

class RouterOrbiSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun getFlow(state: SetupState): SetupFlow =
        OrbiSetupFlow(state.resources, state.sessionModel, state.flowHandler, null)

    override fun isTypeFit(selectedProductType: ProductType): Boolean = selectedProductType == ProductType.routerOrbi

}
