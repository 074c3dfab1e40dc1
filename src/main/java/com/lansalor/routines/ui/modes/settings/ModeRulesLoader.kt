/*
 * Loads all of a mode's rules concurrently, one RuleLoader per rule id.
 */
package com.lansalor.routines.ui.modes.settings

import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.rules.Rule

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ModeRulesLoader(
    private val mode: Mode,
    private val presenter: ModeSettingsPresenter
) {
    /**
     * The async jobs become children of the caller's scope. Results keep the order of mode.rules,
     * and a mode without rules yields an empty list.
     */
    fun CoroutineScope.loadRules(): List<Deferred<Rule>> = mode.rules.map {
        async {
            RuleLoader(presenter, it).load()
        }
    }
}
