/*
 * Declares local storage for rules: reading all rules, a single rule or the stored Revision, plus
 * writes that each carry the Revision to store with the change.
 */
package com.lansalor.routines.data.rules

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId

interface RulesLocalDataSource {

    suspend fun getRevision(): Revision
    suspend fun getRules(): List<Rule>
    suspend fun getRule(ruleId: RuleId): Rule
    suspend fun insertRule(revision: Revision, rule: Rule)
    suspend fun deleteRule(revision: Revision, ruleId: RuleId)
    suspend fun saveRules(revision: Revision, rules: List<Rule>)
}
