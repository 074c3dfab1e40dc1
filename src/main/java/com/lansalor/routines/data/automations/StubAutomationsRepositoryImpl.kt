/*
 * Keeps automations only in an in-memory mutable list while implementing the repository contract.
 * Create appends an automation whose id combines "Automation#" with a random UUID. Get, update and
 * delete find entries by id through one shared lookup, which throws RepositoryException when no
 * entry matches. Refresh does nothing.
 */
package com.lansalor.routines.data.automations

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.automations.AutomationsRepository
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Trigger

import java.util.UUID

internal class StubAutomationsRepositoryImpl : AutomationsRepository {

  private val automations = mutableListOf<Automation>()

  override suspend fun getAutomations(): List<Automation> {
    // Returns the mutable list itself, so later creates, updates or deletes show through in a list
    // the caller already holds.
    return automations
  }

  override suspend fun getAutomation(automationId: AutomationId): Automation {
    return automations[findAutomationIndex(automationId)]
  }

  override suspend fun createAutomation(
    isEnabled: Boolean,
    name: String,
    triggerDeviceId: DeviceId,
    triggers: List<Trigger>,
  ): Automation {
    val automationId = AutomationId("Automation#${UUID.randomUUID()}")
    val automation = Automation(
      id = automationId,
      isEnabled = isEnabled,
      name = name,
      deviceId = triggerDeviceId,
      triggers = triggers,
    )
    automations.add(automation)
    return automation
  }

  override suspend fun updateAutomation(automation: Automation): Automation {
    // Replaces the entry in place and keeps its position; an unknown id throws before the list
    // changes.
    automations[findAutomationIndex(automation.id)] = automation
    return automation
  }

  override suspend fun deleteAutomation(automationId: AutomationId) {
    automations.removeAt(findAutomationIndex(automationId))
  }

  override suspend fun refresh() {
  }

  private fun findAutomationIndex(automationId: AutomationId): Int {
    // indexOfFirst yields -1 when nothing matches; when ids repeat, only the first match is used.
    val automationIndex = automations.indexOfFirst { it.id == automationId }
    if (automationIndex < 0) {
      throw RepositoryException("No automation with id = $automationId found!")
    }
    return automationIndex
  }
}
