/*
 * Binds one automation id at construction; invoking it asks the repository to delete that
 * automation.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.automations.AutomationsRepository
import kotlin.jvm.Throws

class DeleteAutomationInteractor(
    private val automationId: AutomationId,
    private val repository: AutomationsRepository
) {
    /**
     * Any RepositoryException from deleteAutomation passes through uncaught to the caller.
     */
    @Throws(RepositoryException::class)
    suspend operator fun invoke() = repository.deleteAutomation(automationId)
}
