/*
 * Starts video doorbell setup from product selection: when the selected product type equals
 * videoDoorbell, the rule supplies a VideoDoorbellSetupFlow built from the session's resources,
 * session model and flow handler.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.VideoDoorbellSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class VideoDoorbellInitSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun getFlow(state: SetupState): SetupFlow {
        return VideoDoorbellSetupFlow(state.resources, state.sessionModel, state.flowHandler)
    }

    /**
     * Exact enum equality is used, so videoDoorbellWireFree does not fit this rule.
     */
    override fun isTypeFit(selectedProductType: ProductType): Boolean {
        return selectedProductType == ProductType.videoDoorbell
    }

}
