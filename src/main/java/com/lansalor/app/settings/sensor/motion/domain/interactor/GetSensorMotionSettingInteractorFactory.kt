/*
 * Chooses where a sensor's motion settings are read from and returns a suspend function that does
 * the read. When routines are enabled for the device, it looks up the device's location in the
 * cache and reads the settings from that location's automation repository. Otherwise it uses the
 * sensor's own module data. The repositories are built through providers, so nothing is created
 * until create runs or the returned function is called.
 */
package com.lansalor.app.settings.sensor.motion.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetSensorMotionSettingInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) ->
    DeviceAutomationSettingsRepository,
) {

    /**
     * The branch is fixed when create is called, so a later change in routine support needs a new
     * create call.
     */
    fun create(sensor: SensorInfo): suspend () -> SensorModule.Motion? {
        if (isRoutinesEnabledForDevice(sensor)) {
            // The location lookup runs eagerly, and a null uniqueId throws here at create time. A
            // missing location only gives a null locationId at this point.
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                userLocationsRepositoryProvider(),
            )
                .invoke(requireNotNull(sensor.uniqueId))
                ?.locationId
            return {
                // A null locationId fails here, when the returned function is called, not when it
                // is created.
                val automationsSettingsRepository =
                    automationsSettingsRepositoryProvider(requireNotNull(locationId))
                GetSensorMotionFromRoutinesInteractor(sensor, automationsSettingsRepository).invoke()
            }
        } else {
            return {
                GetSensorMotionSettingFromCapabilitiesInteractor(sensor).invoke()
            }
        }
    }
}
