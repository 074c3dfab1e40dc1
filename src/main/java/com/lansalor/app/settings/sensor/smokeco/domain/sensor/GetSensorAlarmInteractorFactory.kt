/*
 * Chooses where a sensor's alarm setting is read from. When routines are not enabled for the
 * device it uses the firmware value on the sensor module; otherwise it uses the routines settings
 * for the device's location. create returns a suspend function that callers invoke later to get
 * the Alarm.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.sensor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetSensorAlarmInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) ->
    DeviceAutomationSettingsRepository
) {

    fun create(
        sensor: SensorInfo
    ) = if (!isRoutinesEnabledForDevice(sensor)) {
        suspend { GetFirmwareSensorAlarmInteractor(sensor).invoke() }
    } else {
        val getDeviceLocation = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
            userLocationsRepositoryProvider()
        )
        // This runs when create is called, so a null uniqueId throws at once, while a missing
        // location only throws when the returned function is invoked.
        val locationId = getDeviceLocation(requireNotNull(sensor.uniqueId))?.locationId
        suspend {
            GetSensorAlarmFromRoutinesInteractor(
                sensor,
                automationsSettingsRepositoryProvider(requireNotNull(locationId))
            ).invoke()
        }
    }

}
