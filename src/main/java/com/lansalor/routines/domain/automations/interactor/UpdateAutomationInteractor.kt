/*
 * Saves one automation through the repository and returns the Automation the repository gives
 * back. The result can differ from the one that was passed in.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationsRepository

/**
 * The automation is fixed when this object is built, so every call submits that same object again.
 */
class UpdateAutomationInteractor(
    private val automation: Automation,
    private val repository: AutomationsRepository
) {

    @Throws(RepositoryException::class)
    suspend operator fun invoke(): Automation {
        return repository.updateAutomation(automation)
    }
}
