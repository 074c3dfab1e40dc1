/*
 * Produces the updated automation settings for a temperature sensor whose settings are managed by
 * routines. The parent interactor is given the sensor, the repository and the Temperature sensor
 * type. This class supplies the changed list through getUpdatedSetting. There the current list is
 * wrapped in a TemperatureSettingsWrapper, and the enabled flag, both thresholds and the three
 * notification flags are overwritten from the chosen settings. The wrapper's resulting list is
 * returned.
 */
package com.lansalor.app.settings.sensor.temperature.domain.interactor

import com.lansalor.app.routines.interactors.UpdateDeviceRoutineSettingsWrapperInteractor
import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.temperature.TemperatureNotificationsSetting
import com.lansalor.routines.domain.device.settings.sensors.temperature.TemperatureSettingsWrapper
import com.lansalor.unit.TemperatureUnit

internal class UpdateSensorTemperatureWithRoutinesInteractor(
    private val settings: AmbientTemperatureSensorSettings,
    sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository,
    private val targetTemperatureUnit: TemperatureUnit = DEFAULT_SENSOR_TEMPERATURE_UNIT
) : UpdateDeviceRoutineSettingsWrapperInteractor(
    sensor,
    repository,
    SensorType.Temperature
) {
    override fun getUpdatedSetting(currentSetting: List<SensorSetting<*>>): List<SensorSetting<*>> {
        val temperatureSettingsWrapper = TemperatureSettingsWrapper(currentSetting).apply {
            isEnabled = settings.isSensorEnabled
            // Thresholds go through the same conversion as the direct firmware path: convert to
            // the target unit, then truncate. With a Celsius target, 68.9 °F becomes 20.5 and then
            // 20.
            temperatureLow =
                settings.lowTemperature.toUnit(targetTemperatureUnit).amount.toInt()
            temperatureHigh =
                settings.highTemperature.toUnit(targetTemperatureUnit).amount.toInt()
            // The change-notification flag and the separate low and high threshold flags are
            // replaced together as one NotificationsSettings value.
            eventsNotifications = (
                TemperatureNotificationsSetting.NotificationsSettings(
                    isNotificationsEnabled = settings.isTemperatureChangeNotificationsEnabled,
                    isLowTemperatureNotificationEnabled = settings.isLowTemperatureNotificationsEnabled,
                    isHighTemperatureNotificationEnabled = settings.isHighTemperatureNotificationsEnabled
                )
            )
        }
        // The list is read back from the wrapper only after the apply block has assigned every
        // field above.
        return temperatureSettingsWrapper.sensorSettings
    }

    companion object {
        private val DEFAULT_SENSOR_TEMPERATURE_UNIT = TemperatureUnit.CELSIUS
    }
}
