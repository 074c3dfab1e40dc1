/*
 * Chooses, per sensor, where its light sensor settings are read from, and hands that back as a
 * suspend function. For routines-enabled devices the device location is looked up once when create
 * runs, and the routine-based reader is built only when the returned function is called. Other
 * devices read straight from the firmware state. Both repositories come through providers, so each
 * is obtained only on the path that needs it.
 */
package com.lansalor.app.settings.sensor.light.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetLightSensorSettingsInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {
    // Routines-enabled devices read their settings from automations, others from the firmware
    fun create(sensor: SensorInfo): suspend () -> AmbientLightSensorSettings? =
        if (isRoutinesEnabledForDevice(sensor)) {
            // The location lookup runs eagerly inside create, not in the returned lambda; a sensor
            // with a null uniqueId makes requireNotNull throw IllegalArgumentException right here.
            val getDeviceLocationInteractor = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())
            val locationId = getDeviceLocationInteractor(requireNotNull(sensor.uniqueId))?.locationId
            suspend {
                // A missing location is not reported by create itself; requireNotNull fails only
                // when the returned function is invoked.
                GetLightSensorSettingsFromRoutinesInteractor(sensor, automationsSettingsRepositoryProvider(requireNotNull(locationId))).invoke()
            }
        } else {
            suspend {
                // A new firmware interactor is made on each call, so it reads the sensor module
                // state as it is at that moment.
                GetFirmwareLightSensorSettingsInteractor(sensor).invoke()
            }
        }
}
