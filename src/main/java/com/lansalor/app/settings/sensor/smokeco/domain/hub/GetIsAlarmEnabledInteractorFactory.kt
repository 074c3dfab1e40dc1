/*
 * Chooses how the hub's alarm-enabled flag is read. When routines apply to the hub, it is read
 * from the automation settings of the hub's location; otherwise it comes straight from the hub's
 * alarm mode. The location lookup runs when create is called, while the settings read runs each
 * time the returned suspend function is invoked.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetIsAlarmEnabledInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {

    fun create(hub: SecurityHub): suspend () -> Boolean {
        if (isRoutinesEnabledForDevice(hub)) {
            // Throws at once if hub.uniqueId is null. locationId is null when the cache has no
            // location for the hub, and that only fails later, at requireNotNull inside the
            // returned function.
            val locationId =
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())
                    .invoke(requireNotNull(hub.uniqueId))?.locationId

            // The settings repository is resolved only when the returned function runs
            return {
                automationsSettingsRepositoryProvider(requireNotNull(locationId)).let {
                    GetRoutineAlarmDetectionSensitivityWrapperInteractor(hub, it)
                }.invoke()
            }
        }
        // Without routines, hub.alarm.mode is read fresh on every call of the returned function.
        return { GetAlarmSettingsInteractor(hub).invoke() }
    }
}
