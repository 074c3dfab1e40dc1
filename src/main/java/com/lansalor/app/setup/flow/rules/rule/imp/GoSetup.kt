/*
 * Supplies the Go camera setup flow as the rule attached to the product selection flow: isTypeFit
 * accepts only ProductType.go, and getFlow builds an ArloGoSetupFlow from the state's resources,
 * session model and flow handler.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.camera.go.ArloGoSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class GoSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType): Boolean =
        selectedProductType == ProductType.go

    override fun getFlow(state: SetupState): SetupFlow {
        return ArloGoSetupFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
