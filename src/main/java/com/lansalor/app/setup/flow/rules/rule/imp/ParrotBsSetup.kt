/*
 * After a ParrotSetupFlow, this rule always continues with a base-or-Wi-Fi selection flow, passing
 * the fixed product type parrot.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.parrot.ParrotSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.setup.enums.ProductType

class ParrotBsSetup : ClassBasedRule<ParrotSetupFlow>(ParrotSetupFlow::class) {
    /**
     * The current flow's own state is ignored; only the shared setup state feeds the next flow.
     */
    override fun getNext(state: SetupState, currentFlow: ParrotSetupFlow): SetupFlow = BaseOrWifiSelectionSetupFlow(
            state.resources, state.sessionModel, state.flowHandler, ProductType.parrot)
}
