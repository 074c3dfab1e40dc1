/*
 * Chooses how a motion on/off change for a sensor is applied and returns it as a deferred suspend
 * action. A sensor without routines gets a direct mode command to the security hub. A sensor with
 * routines has its motion settings rewritten through the automation settings repository of its
 * location. The repository is fetched only when the action runs.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateSensorMotionEnabledInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {

    fun create(sensor: SensorInfo, securityHub: SecurityHub, newMotion: SensorModule.Motion): suspend () -> Unit =
        if (!isRoutinesEnabledForDevice(sensor)) {
            // Only newMotion.mode is used on this path; the sensitivity and pet values in
            // newMotion are ignored.
            suspend {
                SetSensorMotionModeInteractor(
                    securityHub = securityHub,
                    sensor = sensor,
                    isEnabled = newMotion.mode
                ).invoke()
            }
        } else {
            // Throws at create time if the sensor has no uniqueId; a location that isn't cached
            // gives a null locationId instead.
            GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())
                .let { getDeviceLocationByDeviceUniqueIdFromCacheInteractor ->
                    // The location is resolved when the action is created, not when it runs
                    val locationId = getDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                        deviceUniqueId = requireNotNull(sensor.uniqueId)
                    )?.locationId
                    // A null locationId fails only when the action runs, with
                    // IllegalArgumentException from requireNotNull, before any repository is
                    // requested.
                    suspend {
                        UpdateMotionSettingsWithRoutinesInteractor(
                            motion = newMotion,
                            sensor = sensor,
                            repository = requireNotNull(locationId).let { locationId ->
                                automationsSettingsRepositoryProvider(
                                    locationId
                                )
                            }
                        ).invoke()
                    }
                }
        }
}
