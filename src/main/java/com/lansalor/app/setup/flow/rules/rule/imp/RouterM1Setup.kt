/*
 * Maps the routerM1 product type, picked on the product selection step, to a new M1 setup flow
 * built from the setup state; the last constructor argument is always passed as null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.app.setup.m1.M1SetupFlow
import com.lansalor.devices.setup.enums.ProductType

class RouterM1Setup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun getFlow(state: SetupState): SetupFlow =
        M1SetupFlow(state.resources, state.sessionModel, state.flowHandler, null)

    override fun isTypeFit(selectedProductType: ProductType): Boolean =
        selectedProductType == ProductType.routerM1

}
