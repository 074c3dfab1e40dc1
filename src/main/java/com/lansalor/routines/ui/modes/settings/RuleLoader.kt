/*
 * Fetches a single rule by its id through the presenter's rules repository.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor

internal class RuleLoader(private val presenter: ModeSettingsPresenter, private val ruleId: RuleId) {
    /**
     * Each call builds a new GetRuleInteractor and invokes it with the stored ruleId.
     */
    suspend fun load(): Rule = GetRuleInteractor(presenter.rulesRepository)(ruleId)
}
