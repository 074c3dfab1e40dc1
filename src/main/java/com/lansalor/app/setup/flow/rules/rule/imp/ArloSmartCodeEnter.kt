/*
 * Fast-forward rule keyed to ARLO_SMART_CODE_ENTER that always returns a new SmartServiceCodeFlow
 * built from the setup state's resources, session model and flow handler, reading no bundle data.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.promotion.SmartServiceCodeFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class ArloSmartCodeEnter : FastForwardRule(FastForward.ARLO_SMART_CODE_ENTER) {
    override fun getNextFastForward(state: SetupState) = SmartServiceCodeFlow(
        state.resources,
        state.sessionModel, state.flowHandler
    )
}
