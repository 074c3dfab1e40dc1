/*
 * Implements RulesRepository in memory, holding rules in a public mutable list. A created rule
 * gets a random UUID-based id and uses the trigger device's id value as its name. Get, update and
 * delete find a rule by id and throw RepositoryException when nothing matches. refresh does
 * nothing, and the mode type arguments are ignored.
 */
package com.lansalor.routines.data.rules

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.Trigger
import java.util.UUID

internal class StubRulesRepositoryImpl : RulesRepository {

    val rules = mutableListOf<Rule>()

    override suspend fun createRule(mode: ModeType, triggerDeviceId: DeviceId, triggers: List<Trigger>): Rule {

        val rule = Rule(
            id = RuleId("Rule#${UUID.randomUUID()}"),
            name = triggerDeviceId.value,
            deviceId = triggerDeviceId,
            triggers = triggers,
        )

        rules.add(rule)

        return rule
    }

    override suspend fun getRule(ruleId: RuleId): Rule {
        val index = findIndexOfRule(ruleId)

        return rules[index]
    }

    override suspend fun updateRule(rule: Rule): Rule {
        val index = findIndexOfRule(rule.id)
        // Replacing at the found index keeps the list order unchanged.
        rules[index] = rule

        return rule
    }

    override suspend fun deleteRule(ruleId: RuleId, modeType: ModeType) {
        val index = findIndexOfRule(ruleId)

        rules.removeAt(index)
    }

    override suspend fun refresh() = Unit

    /**
     * When ids repeat, only the first matching rule in insertion order is found.
     */
    private fun findIndexOfRule(ruleId: RuleId): Int {
        val index = rules.indexOfFirst { it.id == ruleId }
        if (index < 0) throw RepositoryException("No rule with id = $ruleId found!")

        return index
    }
}
