/*
 * Loads one rule by wrapping the given string in a RuleId and asking the rules repository for it.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.RuleId

class GetRuleInteractor(private val repository: RulesRepository) {

    suspend operator fun invoke(ruleId: String): Rule {
        return repository.getRule(ruleId = RuleId(ruleId))
    }
}
