/*
 * Builds a deferred suspend action that applies a sensor's new alarm setting, choosing at creation
 * between a routines-based automation settings update and a direct write through the security hub.
 * On the routines path, the device location is looked up from cache right away and its id is
 * captured, while the settings repository for that location is obtained only when the action runs.
 * Callers must invoke the returned lambda for anything to be written.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateSensorAlarmInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository,
) {

    fun create(
        sensor: SensorInfo,
        securityHub: SecurityHub,
        updatedAlarm: SensorModule.Alarm
    ): suspend () -> Unit =
        if (isRoutinesEnabledForDevice(sensor)) {
            val locationsRepository = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                userLocationsRepositoryProvider()
            )
            // requireNotNull throws at creation time if the sensor has no uniqueId, before any
            // action is returned.
            val location =
                locationsRepository.invoke(requireNotNull(sensor.uniqueId))
            // Resolved now; only checked for null when the returned action runs
            val locationId = location?.locationId

            suspend {
                // A repository is obtained on each run of the action, keyed by the captured
                // location id.
                val automationsSettingsRepository =
                    automationsSettingsRepositoryProvider(
                        requireNotNull(locationId)
                    )
                UpdateSensorAlarmWithRoutinesInteractor(
                    alarm = updatedAlarm,
                    sensor = sensor,
                    repository = automationsSettingsRepository,
                ).invoke()
            }
        } else {
            // Only this branch uses the security hub; the routines branch ignores it.
            suspend {
                SetSensorAlarmInteractor(updatedAlarm, securityHub, sensor).invoke()
            }
        }
}
