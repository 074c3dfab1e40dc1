/*
 * Picks how a hub's alarm change is applied and returns it as a deferred suspend action: hubs with
 * routines enabled write through the automation settings repository of the hub's cached location,
 * others through SetSecurityHubAlarmConfigInteractor. The location lookup runs when create is
 * called; the write runs only when the returned lambda is invoked.
 */
package com.lansalor.app.settings.sensor.smokeco.domain.hub

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateHubAlarmSettingInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {

    fun create(
        hub: SecurityHub,
        updatedAlarmSettings: SensorModule.Alarm
    ): suspend () -> Unit {
        return if (isRoutinesEnabledForDevice(hub)) {
            val gDeviceLocationByDeviceUniqueIdFromCacheInteractor =
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())
            // A null uniqueId throws here, but a missing location only fails inside the lambda,
            // when requireNotNull(locationId) runs.
            val locationId =
                gDeviceLocationByDeviceUniqueIdFromCacheInteractor.invoke(requireNotNull(hub.uniqueId))?.locationId

            suspend {
                UpdateAlarmSettingsRoutineWrapperInteractor(
                    hub,
                    automationsSettingsRepositoryProvider(requireNotNull(locationId)),
                    updatedAlarmSettings.mode
                ).invoke()
            }

        } else {
            suspend {
                SetSecurityHubAlarmConfigInteractor(hub, updatedAlarmSettings).invoke()
            }
        }
    }

}
