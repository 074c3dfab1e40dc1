/*
 * Builds a device's automation capabilities from its remote DTO. Each DTO section goes to its own
 * injected mapper, and the results are combined into one DeviceAutomationsCapabilities. Default
 * triggers and default actions are taken from the default field of the triggers and actions
 * sections and mapped apart from the full lists. map keeps no state between calls.
 */
package com.lansalor.routines.data.device.capabilities.remote

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.device.capabilities.remote.action.AutomationActionsDto
import com.lansalor.routines.data.device.capabilities.remote.automation.DeviceAutomationCapabilitiesDto
import com.lansalor.routines.data.device.capabilities.remote.rulesconfig.RuleConfigurationDto
import com.lansalor.routines.data.device.capabilities.remote.settings.AutomationSettingsDto
import com.lansalor.routines.data.device.capabilities.remote.trigger.AutomationTriggersDto
import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.capabilities.DeviceAutomationsCapabilities
import com.lansalor.routines.domain.device.capabilities.RuleConfiguration
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

/**
 * Each section mapper accepts a nullable DTO, so an absent section is passed straight through and
 * its null handling rests with that mapper.
 */
class DeviceAutomationCapabilitiesMapper(
        private val automationTriggersMapper: BaseMapper<AutomationTriggersDto?, List<TriggerType>>,
        private val automationActionsSettingsMapper: BaseMapper<AutomationSettingsDto?, Map<DeviceActionType, DeviceActionAutomationSettings>>,
        private val automationSensorSettingsMapper: BaseMapper<AutomationSettingsDto?, Map<SensorType, DeviceSensorAutomationSettings>>,
        private val automationActionsMapper: BaseMapper<AutomationActionsDto?, List<AutomationAction>>,
        private val ruleConfigurationMapper: BaseMapper<RuleConfigurationDto?, RuleConfiguration>,
        private val defaultAutomationTriggersMapper: BaseMapper<String, TriggerType>,
        private val defaultAutomationActionsMapper: BaseMapper<String, AutomationAction>
) : BaseMapper<DeviceAutomationCapabilitiesDto, DeviceAutomationsCapabilities> {

    override fun map(entity: DeviceAutomationCapabilitiesDto): DeviceAutomationsCapabilities {
        val automationTriggers = automationTriggersMapper.map(entity.automationTriggers)
        // Action settings and sensor settings both come from the same automationSettings DTO. Two
        // mappers split it into maps keyed by DeviceActionType and SensorType.
        val triggerActionSettings = automationActionsSettingsMapper.map(entity.automationSettings)
        val triggerSensorSettings = automationSensorSettingsMapper.map(entity.automationSettings)
        val automationActions = automationActionsMapper.map(entity.automationActions)
        val ruleConfiguration = ruleConfigurationMapper.map(entity.ruleConfiguration)

        // A null actions section or a null default field turns into an empty string through
        // orEmpty, so the default mappers always receive a non-null String. For example,
        // automationActions == null results in map("").
        val defaultAutomationActions = defaultAutomationActionsMapper.map(entity.automationActions?.default.orEmpty())
        val defaultAutomationTriggers = defaultAutomationTriggersMapper.map(entity.automationTriggers?.default.orEmpty())

        // triggerActionSettings fills automationActionsSettings, and triggerSensorSettings fills
        // automationSensorSettings.
        return DeviceAutomationsCapabilities(
                automationTriggers = automationTriggers,
                automationActions = automationActions,
                defaultTriggers = defaultAutomationTriggers,
                defaultActions = defaultAutomationActions,
                automationActionsSettings = triggerActionSettings,
                automationSensorSettings = triggerSensorSettings,
                ruleConfiguration = ruleConfiguration
        )
    }
}
