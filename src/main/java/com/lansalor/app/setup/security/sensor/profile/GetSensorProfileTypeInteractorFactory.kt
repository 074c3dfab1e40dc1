/*
 * Chooses how a sensor's profile type is read: from routines automation settings when routines are
 * enabled for the device, and otherwise from the firmware module state. It returns a suspend
 * function, so the caller can run the lookup later.
 */
package com.lansalor.app.setup.security.sensor.profile

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetSensorProfileTypeInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    internal val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {

    fun create(sensor: SensorInfo): suspend () -> SensorModule.ProfileType {
        // Throws ClassCastException if the sensor is not an ArloSmartDevice.
        return if (isRoutinesEnabledForDevice(sensor as ArloSmartDevice)) {
            // The location is looked up from the cache now, at create time. A null uniqueId throws
            // here, while a null locationId only throws when the returned function runs.
            val locationId =
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())(
                    requireNotNull(sensor.uniqueId)
                )?.locationId

            suspend {
                GetRoutinesProfileTypeInteractor(
                    sensor,
                    automationsSettingsRepositoryProvider(requireNotNull(locationId))
                )()
            }
        } else {
            suspend {
                GetFirmwareProfileTypeInteractor(
                    sensor
                )()
            }
        }
    }
}
