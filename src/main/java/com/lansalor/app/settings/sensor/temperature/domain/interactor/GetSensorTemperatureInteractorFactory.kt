/*
 * Picks, per sensor, which of the two settings readers to use and wraps it in a suspend lambda
 * that the caller runs later. Both repositories come from providers, so the routines path only
 * builds its automation settings repository for the location resolved for that sensor.
 */
package com.lansalor.app.settings.sensor.temperature.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetSensorTemperatureInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {
    fun create(
        sensor: SensorInfo,
    ): suspend () -> AmbientTemperatureSensorSettings? {

        // For the routines path the location lookup runs now, at create time, and requireNotNull
        // throws here if the sensor has no uniqueId. A missing locationId only fails later, when
        // the lambda runs.
        return if (isRoutinesEnabledForDevice(sensor)) {
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider.invoke())
                .invoke(requireNotNull(sensor.uniqueId))?.locationId

            {
                val automationsSettingsRepository = automationsSettingsRepositoryProvider.invoke(requireNotNull(locationId))
                GeTemperatureSensorSettingsFromRoutinesInteractor(
                    sensor = sensor,
                    repository = automationsSettingsRepository
                ).invoke()
            }
        } else {
            {
                // This path ignores both providers, and the interactor falls back to its default
                // location repository.
                GetFirmwareTemperatureSensorSettingsInteractor(sensor).invoke()
            }
        }
    }
}
