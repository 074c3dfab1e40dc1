/*
 * Builds a deferred update of a water-leak sensor's settings. If routines are off for the sensor,
 * the update writes the leak mode directly through the security hub; otherwise it goes through the
 * automation settings of the sensor's location. The routines check and the cached location lookup
 * run when create is called, while the interactor is only built and run when the returned suspend
 * function is invoked.
 */
package com.lansalor.app.settings.sensor.water.domain

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateWaterInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository
) {

    fun create(
        sensor: SensorInfo,
        securityHub: SecurityHub,
        newWater: SensorModule.Water
    ): suspend () -> Unit =
        if (!isRoutinesEnabledForDevice(sensor)) {
            {
                // Only the mode of newWater is used on this path; its other values are not
                // applied.
                SetSensorWaterLeakModeInteractor(newWater.mode, securityHub, sensor)
                    .invoke()
            }
        } else {
            // The lookup runs at create time, so a sensor with a null uniqueId throws here rather
            // than when the update runs.
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                userLocationsRepositoryProvider()
            )
                .invoke(requireNotNull(sensor.uniqueId))
                ?.locationId
            // A missing location only fails once the update actually runs
            val update: suspend () -> Unit = {
                UpdateSensorWaterWithRoutinesInteractor(
                    newWater,
                    sensor,
                    automationsSettingsRepositoryProvider(requireNotNull(locationId))
                )
                    .invoke()
            }
            update
        }
}
