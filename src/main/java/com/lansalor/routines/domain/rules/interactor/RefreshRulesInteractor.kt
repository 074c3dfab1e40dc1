/*
 * Asks the rules repository to refresh, suspending until that call returns.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.rules.RulesRepository

class RefreshRulesInteractor(private val repository: RulesRepository) {

    suspend operator fun invoke() {
        repository.refresh()
    }
}
