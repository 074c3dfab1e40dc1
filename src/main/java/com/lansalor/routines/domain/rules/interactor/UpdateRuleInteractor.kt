/*
 * Sends the rule given at construction to the repository and returns the Rule that the repository
 * gives back.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository

class UpdateRuleInteractor(private val rule: Rule, private val repository: RulesRepository) {

    suspend operator fun invoke(): Rule {
        return repository.updateRule(rule = rule)
    }
}
