/*
 * After chime-to-doorbell pairing, returns to product selection scoped to doorbellChimeGroup when
 * the pairing flow asked to add a doorbell.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.pairing.ChimeDoorbellPairingSetupFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class DoorbellProductSelectionAfterChimeDoorbellPairing : ClassBasedRule<ChimeDoorbellPairingSetupFlow>(ChimeDoorbellPairingSetupFlow::class){
    override fun getNext(state: SetupState, currentFlow: ChimeDoorbellPairingSetupFlow): SetupFlow? {
        // The flag is read here but not cleared, so each call while it stays true yields a new
        // ProductSelectionSetupFlow, and false yields null. The arguments are positional, in the
        // order resources, session, handler, product type.
        return if (currentFlow.isAddDoorbellSetupFlowRequested) ProductSelectionSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler,
            ProductType.doorbellChimeGroup
        ) else null
    }
}
