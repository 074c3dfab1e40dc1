/*
 * Maps each trigger type a device supports to its current state. invoke loads the device's
 * automation settings and its reported trigger set; security hubs and sensors get one state per
 * trigger derived from their sensor settings, while other devices get only Motion and Audio.
 * isTriggered reads live device or sensor values and takes precedence over every other state.
 */
package com.lansalor.app.devices.states

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.TriggerState.triggered
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule.AlarmState.CO
import com.lansalor.devices.sensors.SensorModule.AlarmState.SMOKE
import com.lansalor.devices.sensors.SensorModule.TempState.High
import com.lansalor.devices.sensors.SensorModule.TempState.Low
import com.lansalor.devices.sensors.SensorModule.TempState.Normal
import com.lansalor.devices.states.TriggerState
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.common.BaseSensorSettingsWrapper
import com.lansalor.routines.ui.device.settings.adjust.toTriggers

class GetDeviceTriggerStatesInteractor<T : ArloSmartDevice>(
    private val device: T,
    private val settingsRepository: DeviceAutomationSettingsRepository
) {

    suspend operator fun invoke(): Map<TriggerType, TriggerState> {
        // requireNotNull throws IllegalArgumentException when the device has no id.
        val deviceId = DeviceId(requireNotNull(device.deviceId))
        val deviceSettings = GetDeviceAutomationSettingsInteractor(
            deviceId,
            settingsRepository
        ).invoke()
        // A missing device state counts as an empty trigger set, so no trigger can be Active.
        val deviceTriggers = device.deviceState?.triggers ?: emptySet()

        return if (device is SecurityHub || device is SensorInfo) {
            deviceSettings.sensorSettings.flatMap { entry ->
                val settings = entry.value
                val isSensorEnabled = BaseSensorSettingsWrapper(settings).isEnabled
                // One sensor entry can expand into several trigger types; if two entries yield the
                // same type, toMap keeps the last one.
                entry.key.toTriggers().map { triggerType ->
                    val isActive = triggerType in deviceTriggers
                    val triggerState = when {
                        isTriggered(triggerType) -> TriggerState.Triggered
                        isActive && isSensorEnabled -> TriggerState.Active
                        // && binds tighter than ||. Past the previous branch, an active trigger
                        // here means the sensor is disabled, and an inactive trigger with an
                        // enabled sensor also lands here; both give Deactivated. Example: inactive
                        // trigger with disabled sensor falls through to Disabled.
                        !isActive && isSensorEnabled || isActive -> TriggerState.Deactivated
                        else -> TriggerState.Disabled
                    }
                    triggerType to triggerState
                }
            }.toMap()
        }
        else mapOf(
            TriggerType.Motion to when {
                isTriggered(TriggerType.Motion) -> TriggerState.Triggered
                // Non-sensor devices never get Deactivated: a trigger is Triggered, Active when
                // present in the trigger set, or Disabled.
                TriggerType.Motion in deviceTriggers -> TriggerState.Active
                else -> TriggerState.Disabled
            },
            TriggerType.Audio to when {
                isTriggered(TriggerType.Audio) -> TriggerState.Triggered
                TriggerType.Audio in deviceTriggers -> TriggerState.Active
                else -> TriggerState.Disabled
            }
        )
    }

    fun isTriggered(triggerType: TriggerType): Boolean {
        return when (triggerType) {
            // Motion fires from either the sensor module's flag or the device's own motion state.
            TriggerType.Motion -> device.sensorModule?.motionDetected == true || device.motionState == triggered
            TriggerType.Audio -> device.audioState == triggered
            TriggerType.AccessOpen -> device.sensorModule?.contactState == true
            // A null sensor module makes both AccessOpen and AccessClose false, since null equals
            // neither true nor false.
            TriggerType.AccessClose -> device.sensorModule?.contactState == false
            TriggerType.CoAlarm -> device.sensorModule?.alarmState == CO
            TriggerType.SmokeAlarm -> device.sensorModule?.alarmState == SMOKE
            TriggerType.TemperatureHigh -> device.sensorModule?.tempState == High
            TriggerType.TemperatureNormal -> device.sensorModule?.tempState == Normal
            TriggerType.TemperatureLow -> device.sensorModule?.tempState == Low
            TriggerType.LightDark -> device.sensorModule?.alsState == true
            TriggerType.LightBright -> device.sensorModule?.alsState == false
            TriggerType.Tamper -> device.sensorModule?.tamperState == true
            TriggerType.WaterPresence -> device.sensorModule?.waterState == true
            TriggerType.Sunset -> TODO()
            TriggerType.Sunrise -> TODO()
        }
    }
}
