/*
 * Holds a device's automation capabilities read by Gson from a payload with capitalised top-level
 * keys. The payload is split into triggers, settings, actions and rule configuration.
 */
package com.lansalor.routines.data.device.capabilities.remote.automation

import com.lansalor.routines.data.device.capabilities.remote.action.AutomationActionsDto
import com.lansalor.routines.data.device.capabilities.remote.rulesconfig.RuleConfigurationDto
import com.lansalor.routines.data.device.capabilities.remote.settings.AutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.trigger.AutomationTriggersDto
import com.google.gson.annotations.SerializedName

/**
 * Every section is nullable, so a payload missing any key still parses. RuleConfigurationMapper
 * turns a missing rule configuration into a false flag.
 */
data class DeviceAutomationCapabilitiesDto(
    @SerializedName("AutomationTriggers")
    val automationTriggers: AutomationTriggersDto?,
    @SerializedName("AutomationSettings")
    val automationSettings: AutomationSettingsDto?,
    @SerializedName("AutomationActions")
    val automationActions: AutomationActionsDto?,
    @SerializedName("RuleConfiguration")
    val ruleConfiguration: RuleConfigurationDto?,
)
