/*
 * Looks up a device's automation capabilities by DeviceId: the triggers and actions it offers and
 * those used by default, settings keyed by action or sensor type, its rule configuration, and the
 * sensor types whose automations can be tested. Apart from that last lookup, each result has the
 * same type as a field of DeviceAutomationsCapabilities, so one instance can be built from these
 * calls.
 */
package com.lansalor.routines.domain.device.capabilities

import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

interface DeviceCapabilitiesProvider {
    fun getDeviceTriggers(deviceId: DeviceId): List<TriggerType>
    fun getDeviceActions(deviceId: DeviceId): List<AutomationAction>
    fun getDefaultTriggers(deviceId: DeviceId): List<TriggerType>
    fun getDefaultActions(deviceId: DeviceId): List<AutomationAction>
    fun getDeviceActionSettings(deviceId: DeviceId): Map<DeviceActionType, DeviceActionAutomationSettings>
    fun getDeviceSensorSettings(deviceId: DeviceId): Map<SensorType, DeviceSensorAutomationSettings>
    /**
     * Returns a nullable value, so callers must handle a device with no rule configuration.
     */
    fun getRuleConfiguration(deviceId: DeviceId): RuleConfiguration?
    fun getDeviceSupportedAutomationTests(deviceId: DeviceId): Set<SensorType>
}
