/*
 * Rule for ARLO_SMART_CODE_ENTER that ignores the bundle and always returns a new
 * SmartServiceCodeFlow, never null.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SmartServiceCodeFlow

class ArloSmartCodeEnter: FastForwardRule(FastForward.ARLO_SMART_CODE_ENTER) {
    override fun getNextFastForward(state: SetupState): SmartServiceCodeFlow {
        return SmartServiceCodeFlow(state.resources, state.sessionModel, state.flowHandler)
    }
}
