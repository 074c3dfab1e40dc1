/*
 * Asks the automations repository to refresh and returns nothing. Any exception from refresh goes
 * to the caller.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.routines.domain.automations.AutomationsRepository

class RefreshAutomationsInteractor(
    private val repository: AutomationsRepository
) {

    suspend operator fun invoke() {
        repository.refresh()
    }
}
