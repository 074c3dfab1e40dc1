/*
 * Starts video floodlight setup from product selection: only a selected type equal to
 * VideoFloodlight fits. The rule then supplies the floodlight selection flow, which
 * VideoFloodlightSelection later follows with base-or-Wi-Fi selection once its selection page is
 * shown.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.VideoFloodlightSelectionSetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class VideoFloodlightInitSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {

    override fun getFlow(state: SetupState): SetupFlow {
        return VideoFloodlightSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler)
    }

    override fun isTypeFit(selectedProductType: ProductType): Boolean {

        return selectedProductType == ProductType.VideoFloodlight

    }

}
