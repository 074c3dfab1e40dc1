/*
 * Base for rules that fire only before any flow has started, and only when the state's
 * fast-forward marker equals the one given at construction.
 */
package com.lansalor.app.setup.flow.rules.rule.base

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupState

abstract class FastForwardRule(private val fastForward: FastForward) : NextFlowRule() {

    override fun getNext(state: SetupState): SetupFlow? {
        // A null state marker never matches.
        return if (state.currentSetupFlow == null && state.fastForward == fastForward) {
            getNextFastForward(state)
        }
        else null
    }

    abstract fun getNextFastForward(state: SetupState): SetupFlow?
}
