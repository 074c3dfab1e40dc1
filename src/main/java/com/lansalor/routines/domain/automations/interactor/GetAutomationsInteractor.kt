/*
 * Returns the list from the repository's getAutomations as it is, with no filtering, sorting or
 * caching of its own.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationsRepository

class GetAutomationsInteractor(
    private val repository: AutomationsRepository
) {

    suspend operator fun invoke(): List<Automation> = repository.getAutomations()
}
