/*
 * Chooses how an ambient light sensor's new settings are saved and returns a suspend action that
 * performs the save. When routines are enabled for the sensor, the action writes through the
 * automation settings repository of the sensor's location. Otherwise it writes the settings to the
 * security hub. The location is looked up in the cached user locations when create is called, not
 * when the action runs.
 */
package com.lansalor.app.settings.sensor.light.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.sensor.light.domain.model.AmbientLightSensorSettings
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateLightSensorSettingsInteractorFactory(
        private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
        private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {
    fun create(
            sensor: SensorInfo,
            securityHub: SecurityHub,
            newLightSettings: AmbientLightSensorSettings,
    ): suspend () -> Unit {
        val isRoutinesEnabledForDevice = isRoutinesEnabledForDevice(sensor)

        return if (isRoutinesEnabledForDevice) {
            val locationInteractor = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())
            // Throws at once, inside create, if the sensor has no unique id.
            val deviceId = requireNotNull(sensor.uniqueId)
            val device = locationInteractor.invoke(deviceId)
            val locationId = device?.locationId
            suspend {
                // If the device is missing from the location cache, locationId is null. This
                // requireNotNull then fails only when the returned action is invoked, not in
                // create.
                UpdateLightSensorSettingsWithRoutinesInteractor(newLightSettings, sensor, automationsSettingsRepositoryProvider(requireNotNull(locationId))).invoke()
            }
        } else {
            suspend {
                SetSensorAmbientLightSettingsInteractor(securityHub, sensor, newLightSettings).invoke()
            }
        }

    }

}
