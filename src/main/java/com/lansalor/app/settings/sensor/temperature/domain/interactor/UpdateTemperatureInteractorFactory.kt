/*
 * Decides, per sensor, how a temperature settings change is applied, and returns that choice as a
 * deferred suspend action. When routines are enabled for the sensor, the location is looked up by
 * the sensor's unique id in the cached user locations. The action then updates that location's
 * automation settings repository. Otherwise, the action sends the settings to the sensor through
 * the security hub. Repositories come from the constructor's provider functions, which are called
 * each time create runs.
 */
package com.lansalor.app.settings.sensor.temperature.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.sensor.temperature.domain.model.AmbientTemperatureSensorSettings
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateTemperatureInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {

    // With routines enabled the settings go through the location's automation settings,
    // otherwise they are sent straight to the sensor via the security hub.
    fun create(
        securityHub: SecurityHub,
        sensor: SensorInfo,
        settings: AmbientTemperatureSensorSettings
    ): suspend () -> Unit {
        // The choice is made once, when create is called, and the returned action does not check
        // again.
        return if (isRoutinesEnabledForDevice(sensor)) {
            // This lookup runs eagerly inside create, so a null uniqueId throws here. A missing
            // cached location is only detected later, when the returned action runs.
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                userLocationsRepositoryProvider()
            )(
                requireNotNull(sensor.uniqueId)
            )?.locationId
            suspend {
                UpdateSensorTemperatureWithRoutinesInteractor(
                    settings,
                    sensor,
                    automationsSettingsRepositoryProvider(requireNotNull(locationId))
                )()
            }
        } else {
            suspend {
                SetTemperatureSensorSettingsInteractor(
                    securityHub as GatewayArloSmartDevice,
                    sensor,
                    settings
                )()
            }
        }
    }
}
