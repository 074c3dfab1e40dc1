/*
 * Immutable automation tied to one device and its triggers; unlike Geofence and Schedule, it holds
 * no list of actions.
 */
package com.lansalor.routines.ui.automations.action.model

import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Trigger

data class GeneralAutomation(
    val id: AutomationId,
    val isEnabled: Boolean,
    val name: String,
    val deviceId: DeviceId,
    val triggers: List<Trigger>,
) : Automation
