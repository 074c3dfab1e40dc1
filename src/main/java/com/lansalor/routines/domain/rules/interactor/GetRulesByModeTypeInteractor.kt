/*
 * Resolves the mode for the configured type, then loads each of its rules in its own async task
 * and returns the rules in the mode's order.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

/**
 * Use case to get the list of rules for a mode.
 */
class GetRulesByModeTypeInteractor(
    private val modeType: ModeType,
    private val modesRepository: ModesRepository,
    private val rulesRepository: RulesRepository,
) {

    suspend operator fun invoke(): List<Rule> {
        val mode = GetModeByTypeInteractor(
            modesRepository = modesRepository
        ).invoke(modeType)

        // Load every rule of the mode concurrently
        val jobs = supervisorScope {
            mode.rules.map { ruleId ->
                async {
                    GetRuleInteractor(
                        repository = rulesRepository,
                    ).invoke(ruleId.value)
                }
            }
        }

        // awaitAll keeps the input order and throws if any load failed. An empty rule list gives
        // an empty result.
        return jobs.awaitAll()
    }
}
