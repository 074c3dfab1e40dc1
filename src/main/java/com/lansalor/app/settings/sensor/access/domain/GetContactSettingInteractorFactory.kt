/*
 * Builds the loader for a sensor's contact setting, choosing when create is called between routine
 * automation settings and the sensor's own module data.
 */
package com.lansalor.app.settings.sensor.access.domain

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetContactSettingInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationSettingsRepositoryProvider: ((locationId: String) -> DeviceAutomationSettingsRepository),
) {
    /**
     * The cast throws ClassCastException if the sensor is not an ArloSmartDevice.
     */
    fun create(sensor: SensorInfo): (suspend () -> SensorModule.Contact?) =
        if (isRoutinesEnabledForDevice(sensor as ArloSmartDevice)) {
            // The location is looked up from the cache right away in create, not when the lambda
            // runs, and a null uniqueId throws at this point.
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider()).invoke(
                requireNotNull(sensor.uniqueId)
            )?.locationId
            {
                // A missing location fails only when the returned lambda is invoked, with an
                // IllegalArgumentException from requireNotNull.
                val repository = automationSettingsRepositoryProvider(requireNotNull(locationId))
                GetModuleSensorContactFromRoutinesInteractor(sensor, repository).invoke()
            }
        } else {
            { GetModuleSensorContactInteractor(sensor).invoke() }
        }
}
