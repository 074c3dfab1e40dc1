/*
 * Fetches one automation by id from the repository and returns it unchanged. Any
 * RepositoryException from the repository reaches the caller, since nothing here catches it.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.automations.AutomationsRepository

class GetAutomationInteractor(
    private val repository: AutomationsRepository
) {

    @Throws(RepositoryException::class)
    suspend operator fun invoke(automationId: AutomationId): Automation = repository.getAutomation(automationId)
}
