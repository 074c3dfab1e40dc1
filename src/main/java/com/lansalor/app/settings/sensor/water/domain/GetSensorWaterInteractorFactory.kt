/*
 * Chooses where a sensor's water-leak setting is read from, and returns that read as a suspend
 * function to run later. When routines are enabled for the sensor, the location is looked up now,
 * but the routines repository for it is built only when the function runs. Otherwise the function
 * reads the sensor's firmware module.
 */
package com.lansalor.app.settings.sensor.water.domain

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetSensorWaterInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository,
) {

    fun create(sensor: SensorInfo): (suspend () -> SensorModule.Water?) =
        if (isRoutinesEnabledForDevice(sensor)) {
            // A null uniqueId throws here, at creation time. A missing location throws only later,
            // inside the returned function, when requireNotNull checks it.
            GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())
                .invoke(requireNotNull(sensor.uniqueId))
                ?.locationId
                .let {
                    // This returns from create itself, so the value of let is never used.
                    return suspend {
                        val routinesSettingsRepository = automationsSettingsRepositoryProvider(
                            requireNotNull(it)
                        )
                        GetSensorWaterFromRoutinesInteractor(
                            sensor = sensor,
                            repository = routinesSettingsRepository
                        ).invoke()
                    }
                }
        } else {
            suspend { GetFirmwareSensorWaterInteractor(sensor = sensor).invoke() }
        }
}
