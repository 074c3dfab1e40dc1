/*
 * Fast-forward rule for FastForward.PRO5_ONBOARDING that delegates to a new Pro5Setup's getFlow.
 * It therefore returns the same upgrade, base-or-Wi-Fi or AP-mode flow that product selection
 * picks for pro5.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.FastForwardRule

class Pro5Onboarding : FastForwardRule(FastForward.PRO5_ONBOARDING) {
    override fun getNextFastForward(state: SetupState): SetupFlow? {
        return Pro5Setup().getFlow(state)
    }
}
