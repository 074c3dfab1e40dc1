/*
 * Rule attached to ProductSelectionSetupFlow. Its isTypeFit accepts only the kingfisher product
 * type, and its getFlow moves setup on to an LTE-or-Wi-Fi selection flow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.LteOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class KingfisherSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType) = selectedProductType == ProductType.kingfisher

    /**
     * Never returns null. The product type passed on is the fixed kingfisher value, not one read
     * from the state.
     */
    override fun getFlow(state: SetupState): SetupFlow {
        return LteOrWifiSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler, ProductType.kingfisher)
    }
}
