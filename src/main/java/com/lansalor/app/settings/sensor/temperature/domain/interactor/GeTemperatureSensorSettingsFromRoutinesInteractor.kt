/*
 * Turns the temperature settings stored in routines into an AmbientTemperatureSensorSettings, as
 * this class's override of the conversion step of the generic routine trigger interactor, which is
 * built here for SensorType.Temperature. The low and high thresholds are tagged with the sensor's
 * unit, Celsius by default. The display unit comes separately from the app settings of the
 * device's cached location, so callers get both units side by side.
 */
package com.lansalor.app.settings.sensor.temperature.domain.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.routines.interactors.GetDeviceTriggerSettingFromRoutinesInteractor
import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.device.settings.sensors.temperature.TemperatureSettingsWrapper
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit

class GeTemperatureSensorSettingsFromRoutinesInteractor(
    private val sensor: SensorInfo,
    repository: DeviceAutomationSettingsRepository,
    private val userLocationsRepository: UserLocationsRepository = provideUserLocationsRepository(),
    private val sensorTemperatureUnit: TemperatureUnit = DEFAULT_TEMPERATURE_UNIT,
) : GetDeviceTriggerSettingFromRoutinesInteractor<AmbientTemperatureSensorSettings?>(sensor, repository, SensorType.Temperature) {

    override fun getConvertedDeviceSetting(routineSetting: List<SensorSetting<*>>?): AmbientTemperatureSensorSettings? {
        // Falls back to Celsius when the sensor has no uniqueId, no cached location is found, or
        // that location has no temperature app setting.
        val appTemperatureUnit = sensor.uniqueId
            ?.let {
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository).invoke(it)
            }?.appSettings?.temperature ?: TemperatureUnit.CELSIUS

        // A null routine setting list gives a null result rather than default settings.
        return routineSetting
            ?.let { TemperatureSettingsWrapper(it) }
            ?.let {
                // Amounts are not converted here: with a Fahrenheit display unit, a stored low of
                // 18 is still built as 18 in the sensor unit.
                AmbientTemperatureSensorSettings(
                    isSensorEnabled = it.isEnabled,
                    lowTemperature = Temperature(amount = it.temperatureLow, unit = sensorTemperatureUnit),
                    highTemperature = Temperature(amount = it.temperatureHigh, unit = sensorTemperatureUnit),
                    displayTemperatureUnit = appTemperatureUnit,
                    isTemperatureChangeNotificationsEnabled = it.eventsNotifications?.isNotificationsEnabled ?: false,
                    isLowTemperatureNotificationsEnabled = it.eventsNotifications?.isLowTemperatureNotificationEnabled
                        ?: false,
                    isHighTemperatureNotificationsEnabled = it.eventsNotifications?.isHighTemperatureNotificationEnabled
                        ?: false
                )
            }
    }

    companion object {
        private val DEFAULT_TEMPERATURE_UNIT = TemperatureUnit.CELSIUS
    }
}
