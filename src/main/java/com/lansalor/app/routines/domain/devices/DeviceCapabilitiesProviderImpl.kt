/*
 * Answers routine-capability questions about one device by looking it up through DeviceUtils as an
 * ArloSmartDevice and reading its DeviceCapabilities. Most getters read one field of the
 * capabilities' deviceAutomation block. When the device, its capabilities or that block is absent,
 * they fall back to an empty list or map, or to null for the rule configuration. Supported
 * automation tests are worked out separately, from capability flags combined with the device's
 * permissions.
 */
package com.lansalor.app.routines.domain.devices

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceAutomationsCapabilities
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.RuleConfiguration
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType

/**
 * The provider is invoked on every lookup, so each call resolves the device against the
 * DeviceUtils it returns at that moment; nothing is cached here.
 */
class DeviceCapabilitiesProviderImpl(
    private val deviceUtilsProvider: () -> DeviceUtils
) : DeviceCapabilitiesProvider {

    override fun getDeviceActions(deviceId: DeviceId): List<AutomationAction> =
        getDeviceAutomationsCapabilities(deviceId)?.automationActions.orEmpty()

    override fun getDeviceTriggers(deviceId: DeviceId): List<TriggerType> =
        getDeviceAutomationsCapabilities(deviceId)?.automationTriggers.orEmpty()

    override fun getDefaultActions(deviceId: DeviceId): List<AutomationAction> =
        getDeviceAutomationsCapabilities(deviceId)?.defaultActions.orEmpty()

    override fun getDefaultTriggers(deviceId: DeviceId): List<TriggerType> =
        getDeviceAutomationsCapabilities(deviceId)?.defaultTriggers.orEmpty()

    override fun getDeviceSensorSettings(deviceId: DeviceId): Map<SensorType, DeviceSensorAutomationSettings> =
        getDeviceAutomationsCapabilities(deviceId)?.automationSensorSettings.orEmpty()

    override fun getDeviceActionSettings(deviceId: DeviceId): Map<DeviceActionType, DeviceActionAutomationSettings> =
        getDeviceAutomationsCapabilities(deviceId)?.automationActionsSettings.orEmpty()

    override fun getRuleConfiguration(deviceId: DeviceId): RuleConfiguration? =
        getDeviceAutomationsCapabilities(deviceId)?.ruleConfiguration

    /**
     * Motion is the only entry this can add; an unknown device or any failed check gives an empty
     * set.
     */
    override fun getDeviceSupportedAutomationTests(deviceId: DeviceId): Set<SensorType> {
        val deviceAutomationTests = mutableSetOf<SensorType>()
        val device =
            deviceUtilsProvider().getDeviceByDeviceId(deviceId.value, ArloSmartDevice::class.java)
                ?: return deviceAutomationTests
        val capability = device.getDeviceCapabilities()
        val smartPermission = device.permissions
        // A test counts only when both the device capability and the matching permission allow it.
        // Either pair is enough: for example, a light motion test with permission adds Motion even
        // when the plain motion test is absent.
        if ((capability?.hasMotionDetectionTest() == true && smartPermission.canUseMotionDetectionTest()) ||
            (capability?.hasLightMotionDetectionTest() == true && smartPermission.canUseLightMotionDetectionTest())
        ) {
            deviceAutomationTests.add(SensorType.Motion)
        }
        return deviceAutomationTests
    }

    /**
     * Shared by the getters above; returns null when no ArloSmartDevice has this ID or when it has
     * no capabilities.
     */
    private fun getDeviceAutomationsCapabilities(deviceId: DeviceId): DeviceAutomationsCapabilities? {
        val device =
            deviceUtilsProvider().getDeviceByDeviceId(deviceId.value, ArloSmartDevice::class.java)
        return device?.getDeviceCapabilities()?.deviceAutomation
    }
}
