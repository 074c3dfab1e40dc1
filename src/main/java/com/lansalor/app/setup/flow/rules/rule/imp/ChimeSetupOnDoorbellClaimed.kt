/*
 * After a doorbell setup ends, returns a product selection for ProductType.chimeGroup when the
 * doorbell flow asks for chime setup, and no flow otherwise.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.DoorbellSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

/**
 * Rule to handle the case where a doorbell setup is finished
 */
class ChimeSetupOnDoorbellClaimed : ClassBasedRule<DoorbellSetupFlow>(DoorbellSetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: DoorbellSetupFlow): SetupFlow? =
        if (currentFlow.isChimeFlowShouldBeStarted)
            /**
             * No chime device is picked here; the selection flow gets only the chimeGroup product
             * type.
             */
            ProductSelectionSetupFlow(state.resources, state.sessionModel, state.flowHandler, ProductType.chimeGroup)
        else
            null
}
