/*
 * Fetches one rule by id: on every call it builds a repository for the presenter's current
 * location and passes it to a new GetRuleInteractor.
 */
package com.lansalor.app.dashboard

import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.interactor.GetRuleInteractor

internal class DashboardFetchRuleAction(
    private val presenter: DashboardPresenter,
    private val ruleId: RuleId
) {

    /**
     * @return The Rule for the given rule id
     */
    suspend operator fun invoke(): Rule {
        // The cast throws ClassCastException if the provider returns any other type.
        return GetRuleInteractor(presenter.rulesRepositoryProvider(presenter.locationId) as RulesRepository)
            .invoke(ruleId)
    }
}
