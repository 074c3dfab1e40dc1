/*
 * Starts wire-free video doorbell setup from product selection: a selected type equal to
 * videoDoorbellWireFree fits, and the rule then supplies the meet-the-camera flow, which
 * VideoDoorbellWireFreeOnboardingModeSelection follows with its onboarding mode choice.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeMeetTheCameraFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.SetupClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class VideoDoorbellWireFreeSetup : SetupClassBasedRule<ProductSelectionSetupFlow>(ProductSelectionSetupFlow::class) {
    override fun isTypeFit(selectedProductType: ProductType) = selectedProductType == ProductType.videoDoorbellWireFree

    override fun getFlow(state: SetupState): SetupFlow =
            VideoDoorbellWireFreeMeetTheCameraFlow(state.resources, state.sessionModel, state.flowHandler)
}
