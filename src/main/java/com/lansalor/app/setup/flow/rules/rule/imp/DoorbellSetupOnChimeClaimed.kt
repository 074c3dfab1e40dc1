/*
 * Sends a chime setup flow that has asked for a doorbell on to product selection scoped to
 * doorbellChimeGroup.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.ChimeSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class DoorbellSetupOnChimeClaimed : ClassBasedRule<ChimeSetupFlow>(ChimeSetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: ChimeSetupFlow): SetupFlow? {
        // Targets the same screen as DoorbellProductSelectionAfterChimeDoorbellPairing, but is
        // triggered by isDoorBellFlowShouldBeStarted. The flag is not reset here, and false yields
        // null.
        return if (currentFlow.isDoorBellFlowShouldBeStarted) ProductSelectionSetupFlow(
            resources = state.resources,
            sessionModel = state.sessionModel,
            flowHandler = state.flowHandler,
            productType = ProductType.doorbellChimeGroup
        ) else null
    }
}
