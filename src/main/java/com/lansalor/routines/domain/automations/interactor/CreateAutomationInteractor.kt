/*
 * Holds a new automation's inputs from construction and forwards them unchanged to the repository
 * on invoke.
 */
package com.lansalor.routines.domain.automations.interactor

import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.domain.automations.AutomationsRepository
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Trigger

class CreateAutomationInteractor(
    private val isEnabled: Boolean,
    private val name: String,
    val triggerDeviceId: DeviceId,
    val triggers: List<Trigger>,
    private val repository: AutomationsRepository
) {

    /**
     * Each call creates another automation, because the same fields are sent again every time.
     */
    suspend operator fun invoke(): Automation =
        repository.createAutomation(isEnabled, name, triggerDeviceId, triggers)
}
