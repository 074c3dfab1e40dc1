/*
 * Rule bound to ProductSelectionSetupFlow that matches only the basestation product type and
 * returns a BaseStationSetupFlow for it.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class BaseStationSetup :
    SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun isTypeFit(selectedProductType: ProductType) =
        selectedProductType == ProductType.basestation

    /**
     * The fourth constructor argument is always null from this rule; nothing from the selection
     * flow is forwarded beyond the shared state.
     */
    override fun getFlow(state: SetupState): SetupFlow = BaseStationSetupFlow(
        state.resources, state.sessionModel,
        state.flowHandler, null
    )
}
