/*
 * Keeps per-device automation settings in memory and creates a default set the first time a device
 * is read. Reads go through getAutomationSettings, which fills the map lazily from
 * createDefaultSettings. updateAutomationSettings replaces a device's entry wholesale, and later
 * reads return that replacement with no defaults merged in. Nothing is persisted or fetched, so
 * all state lives only as long as this instance.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.actions.common.DurationSetting
import com.lansalor.routines.domain.device.settings.actions.common.VolumeSetting
import com.lansalor.routines.domain.device.settings.actions.video.StopConditionSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.access.AccessSensorContactModeSetting
import com.lansalor.routines.domain.device.settings.sensors.common.IsSensorEnabledSetting
import com.lansalor.routines.domain.device.settings.sensors.common.SensorSensitivitySetting
import com.lansalor.routines.domain.device.settings.sensors.light.LightNotificationsSetting
import com.lansalor.routines.domain.device.settings.sensors.light.LightThresholdSetting
import com.lansalor.routines.domain.device.settings.sensors.motion.PetSenseEnabledSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.HighTemperatureLimitSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.LowTemperatureLimitSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.TemperatureNotificationsSetting

internal class StubDeviceAutomationSettingsRepositoryImpl : DeviceAutomationSettingsRepository {

    /**
     * A device has an entry only after its first read or update.
     */
    private val automationSettings = mutableMapOf<DeviceId, AutomationSettings>()

    override suspend fun getAutomationSettings(deviceId: DeviceId): AutomationSettings {
        // Defaults are stored on the first read, so repeated reads return the same stored instance
        // instead of a fresh default set each time.
        if (deviceId !in automationSettings) {
            automationSettings[deviceId] = createDefaultSettings()
        }
        // getValue cannot fail here, because the entry was ensured just above.
        return automationSettings.getValue(deviceId)
    }

    /**
     * Produces one entry per sensor type and one per action type, so every enum value has a list
     * even when no specific setting applies.
     */
    private fun createDefaultSettings(): AutomationSettings {
        val sensorsSettings = mutableMapOf<SensorType, List<SensorSetting>>()
        val actionsSettings = mutableMapOf<DeviceActionType, List<ActionSetting>>()
        // The sensor and action maps are passed in empty and filled by the two loops below.
        val result = AutomationSettings(sensorsSettings, mutableMapOf(), actionsSettings)
        // Iterating values() means a sensor type without its own branch falls to the else case and
        // gets only the enabled flag.
        SensorType.values().forEach { sensorType ->
            val settings = when(sensorType) {
                SensorType.Motion -> listOf(
                    IsSensorEnabledSetting(true),
                    SensorSensitivitySetting(80),
                    PetSenseEnabledSetting(true)
                )
                SensorType.Audio -> listOf(
                    IsSensorEnabledSetting(true),
                    SensorSensitivitySetting(80)
                )
                SensorType.Light -> listOf(
                    IsSensorEnabledSetting(true),
                    LightThresholdSetting(80),
                    LightNotificationsSetting(
                        LightNotificationsSetting.NotificationsSettings(
                            extremeDark = true,
                            extremeBright = true,
                            darkLevel = true
                        )
                    )
                )
                // The high limit (97) is set above the low limit (3), giving a valid range.
                SensorType.Temperature -> listOf(
                    IsSensorEnabledSetting(true),
                    HighTemperatureLimitSetting(97),
                    LowTemperatureLimitSetting(3),
                    TemperatureNotificationsSetting(
                        TemperatureNotificationsSetting.NotificationsSettings(true, true, true)
                    )
                )
                // Access sensors start in Contact mode as well as being enabled.
                SensorType.Access -> listOf(
                    IsSensorEnabledSetting(true),
                    AccessSensorContactModeSetting(AccessSensorContactModeSetting.Mode.Contact)
                )
                else -> listOf(IsSensorEnabledSetting(true))

            }
            sensorsSettings[sensorType] = settings
        }
        // Only SirenOn and RecordVideo get defaults. Every other action type maps to an empty
        // list, not a missing key.
        DeviceActionType.values().forEach { actionType ->
            val settings = when(actionType) {
                DeviceActionType.SirenOn -> listOf(DurationSetting(80), VolumeSetting(30))
                // Recording stops on the MotionStop condition by default.
                DeviceActionType.RecordVideo -> listOf(StopConditionSetting(StopConditionSetting.StopCondition.MotionStop))
                else -> listOf()
            }
            actionsSettings[actionType] = settings
        }
        return result
    }

    override suspend fun updateAutomationSettings(deviceId: DeviceId, settings: AutomationSettings) {
        // Stores the given object as-is, replacing any defaults, and creates the entry even if the
        // device was never read.
        automationSettings[deviceId] = settings
    }

    override suspend fun refresh() {
        // nop for now as settings are set locally for now
    }
}
