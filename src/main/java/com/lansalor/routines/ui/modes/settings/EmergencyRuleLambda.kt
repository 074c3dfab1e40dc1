/*
 * Turns a fixed set of rule ids into a predicate; an empty set answers false for every rule.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.rules.RuleId

internal class EmergencyRuleLambda(private val rulesWithEmergencyResponse: Set<RuleId>) :
    (RuleId) -> Boolean {
    override fun invoke(ruleId: RuleId): Boolean {
        return rulesWithEmergencyResponse.contains(ruleId)
    }
}
