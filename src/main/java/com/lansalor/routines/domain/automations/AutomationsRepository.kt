/*
 * Suspending contract for reading and changing stored automations, handing back Automation values
 * rather than raw data.
 */
package com.lansalor.routines.domain.automations

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Trigger
import kotlin.jvm.Throws

interface AutomationsRepository {
    suspend fun refresh()
    suspend fun getAutomations(): List<Automation>
    /**
     * The annotation declares RepositoryException for Java callers, because Kotlin never forces
     * callers to catch it.
     */
    @Throws(RepositoryException::class)
    suspend fun getAutomation(automationId: AutomationId): Automation
    /**
     * Takes no id, so the returned Automation is where the caller gets the id assigned to it.
     */
    suspend fun createAutomation(
        isEnabled: Boolean,
        name: String,
        triggerDeviceId: DeviceId,
        triggers: List<Trigger>
    ): Automation
    @Throws(RepositoryException::class)
    suspend fun updateAutomation(automation: Automation): Automation
    @Throws(RepositoryException::class)
    suspend fun deleteAutomation(automationId: AutomationId)
}
