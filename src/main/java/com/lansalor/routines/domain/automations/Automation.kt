/*
 * Immutable value tying an automation id, enabled flag and name to one device's triggers.
 */
package com.lansalor.routines.domain.automations

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Trigger

data class Automation(
    val id: AutomationId,
    val isEnabled: Boolean,
    val name: String,
    val deviceId: DeviceId,
    val triggers: List<Trigger>
)
