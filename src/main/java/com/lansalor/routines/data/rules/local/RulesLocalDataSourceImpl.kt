/*
 * Keeps rules in memory along with the revision of the last write; nothing is persisted. Each
 * write sets the revision before changing the list, so the revision advances even when a delete
 * matches no rule.
 */
package com.lansalor.routines.data.rules.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.rules.RulesLocalDataSource
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId

internal class RulesLocalDataSourceImpl : RulesLocalDataSource {

    /**
     * Stays NOT_INITIALIZED until the first write supplies a revision.
     */
    private var revision: Revision = Revision.NOT_INITIALIZED
    private var rules: MutableList<Rule> = mutableListOf()

    override suspend fun getRevision(): Revision {
        return revision
    }

    override suspend fun getRules(): List<Rule> {
        return rules
    }

    override suspend fun getRule(ruleId: RuleId): Rule {
        // Throws NoSuchElementException when no stored rule has this id.
        return rules.first { ruleId == it.id }
    }

    override suspend fun saveRules(revision: Revision, rules: List<Rule>) {
        this.revision = revision

        this.rules = rules.toMutableList()
    }

    override suspend fun insertRule(revision: Revision, rule: Rule) {
        this.revision = revision

        val rulePlaceInList = rules.indexOfFirst {
            rule.id == it.id
        }
        // A matching id is replaced in place, which keeps the order and avoids duplicates.
        // Otherwise the rule is appended.
        if (rulePlaceInList >= 0) {
            rules[rulePlaceInList] = rule
        } else {
            rules.add(rule)
        }
    }

    override suspend fun deleteRule(revision: Revision, ruleId: RuleId) {
        this.revision = revision
        rules.removeAll { it.id == ruleId }
    }
}
