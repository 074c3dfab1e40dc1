/*
 * Builds AmbientTemperatureSensorSettings from the temperature values held in the sensor's own
 * module data, which the factory uses when routines are not enabled for the device. The display
 * unit is resolved the same way as in the routines path, from the cached location's app settings
 * with a Celsius fallback.
 */
package com.lansalor.app.settings.sensor.temperature.domain.interactor

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.unit.Temperature
import com.lansalor.unit.TemperatureUnit

class GetFirmwareTemperatureSensorSettingsInteractor(
    private val sensor: SensorInfo,
    private val userLocationsRepository: UserLocationsRepository = provideUserLocationsRepository(),
    private val sensorTemperatureUnit: TemperatureUnit = DEFAULT_TEMPERATURE_UNIT,
) {
    /**
     * Never returns null, unlike the routines path, because the values come straight from the
     * sensor object.
     */
    suspend operator fun invoke() : AmbientTemperatureSensorSettings {
        val appTemperatureUnit = sensor.uniqueId
            ?.let { GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository).invoke(it) }
            ?.appSettings?.temperature ?: TemperatureUnit.CELSIUS

        // Mode becomes the enabled flag and low and high become the thresholds in the sensor unit.
        // All three notification flags are fixed to false because this source carries no
        // notification settings.
        return sensor.sensorModule.temp.let {
            AmbientTemperatureSensorSettings(
                isSensorEnabled = it.mode,
                lowTemperature = Temperature(amount = it.low, unit = sensorTemperatureUnit),
                highTemperature = Temperature(amount = it.high, unit = sensorTemperatureUnit),
                displayTemperatureUnit = appTemperatureUnit,
                isTemperatureChangeNotificationsEnabled = false,
                isLowTemperatureNotificationsEnabled = false,
                isHighTemperatureNotificationsEnabled = false
            )
        }
    }

    companion object {
        private val DEFAULT_TEMPERATURE_UNIT = TemperatureUnit.CELSIUS
    }

}
