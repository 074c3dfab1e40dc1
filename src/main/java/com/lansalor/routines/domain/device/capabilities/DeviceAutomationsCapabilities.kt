/*
 * Bundles what one device can do in automations: the triggers and actions it offers, those used by
 * default, settings keyed by action type and by sensor type, and its rule configuration. As a data
 * class, instances with equal lists and maps compare equal, and copy() changes single fields.
 */
package com.lansalor.routines.domain.device.capabilities

import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

/**
 * ruleConfiguration is non-null here, so a null from the provider's lookup must be replaced before
 * an instance is built.
 */
data class DeviceAutomationsCapabilities(
    val automationTriggers: List<TriggerType>,
    val automationActions: List<AutomationAction>,
    val defaultTriggers: List<TriggerType>,
    val defaultActions: List<AutomationAction>,
    val automationActionsSettings: Map<DeviceActionType, DeviceActionAutomationSettings>,
    val automationSensorSettings: Map<SensorType, DeviceSensorAutomationSettings>,
    val ruleConfiguration: RuleConfiguration
)
