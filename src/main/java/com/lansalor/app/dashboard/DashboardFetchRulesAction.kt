/*
 * Starts one concurrent rule lookup per rule id of a mode, each through DashboardFetchRuleAction,
 * and returns the results without awaiting them.
 */
package com.lansalor.app.dashboard

import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.rules.Rule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class DashboardFetchRulesAction(
    private val mode: Mode,
    private val presenter: DashboardPresenter
) {

    /**
     * @return One deferred Rule lookup per rule id of the mode
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): List<Deferred<Rule>> {
        // The list keeps the order of mode.rules, and a mode with no ids gives an empty list. A
        // failed lookup rethrows when its Deferred is awaited.
        return mode.rules.map { ruleId ->
            coroutineScope.async {
                DashboardFetchRuleAction(presenter, ruleId).invoke()
            }
        }
    }
}
