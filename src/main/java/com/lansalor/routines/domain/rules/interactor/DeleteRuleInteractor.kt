/*
 * Deletes a rule under a given mode by passing its id and mode type straight to the repository;
 * nothing is returned.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository

class DeleteRuleInteractor(private val repository: RulesRepository) {
    suspend operator fun invoke(ruleId: RuleId, modeType: ModeType) {
        repository.deleteRule(ruleId, modeType)
    }
}
