/*
 * Asks each rule in list order and returns the first non-null flow, so later rules are never
 * asked.
 */
package com.lansalor.app.setup.flow.rules

import com.lansalor.app.setup.flow.SetupFlow

class SetupFlowCoordinator(private val ruleSet: List<NextFlowRule>) {

    fun getNextFlow(state: SetupState): SetupFlow? {
        return ruleSet.asSequence()
                .mapNotNull {
                    it.getNext(state)
                }.firstOrNull()
    }
}
