/*
 * Returns the first non-null flow proposed by the rules in list order; later rules are never
 * evaluated, and no match yields null.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.app.setupnew.flow.SetupFlow

class SetupFlowCoordinator(private val ruleSet: List<NextFlowRule>) {
    fun getNextFlow(state: SetupState): SetupFlow? {
        return ruleSet.asSequence()
            .mapNotNull { it.getNext(state) }
            .firstOrNull()
    }
}
