/*
 * Models rule changes as events: one rule updated or created, the full list of rules, or a rule
 * deleted by id; each carries a revision.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId

sealed class RulesUpdateEvent : AutomationUpdateEvent {

    data class RulesUpdated(
        override val revision: Revision,
        val rule: Rule
    ) : RulesUpdateEvent()

    data class AllRulesUpdated(
        override val revision: Revision,
        val rules: List<Rule>
    ) : RulesUpdateEvent()

    data class RulesCreated(
        override val revision: Revision,
        val rule: Rule
    ) : RulesUpdateEvent()

    /**
     * Deletion carries only the id, not the rule itself.
     */
    data class RulesDeleted(
        override val revision: Revision,
        val ruleId: RuleId
    ) : RulesUpdateEvent()
}
