/*
 * Starts a fast-forwarded setup: getNext defers to the subclass only when no flow is running and
 * the state's fastForward equals this rule's value.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow

@Suppress("LeakingThis")
sealed class FastForwardRule(private val fastForward: FastForward): NextFlowRule() {
    override fun getNext(state: SetupState): SetupFlow? = when {
        // The constructor value is non-null, so a null state.fastForward never matches here;
        // ProductSelection handles that case.
        state.currentSetupFlow == null && state.fastForward == fastForward -> getNextFastForward(state)
        else -> null
    }

    abstract fun getNextFastForward(state: SetupState): SetupFlow?
}
