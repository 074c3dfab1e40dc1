/*
 * Chooses how a sensor's access (contact) setting is changed and returns that change as a suspend
 * action to run later. When routines are enabled for the sensor, create looks up the sensor's
 * location in the cached user locations right away. The action then updates the automation
 * settings repository for that location. Otherwise the action sends the contact mode straight to
 * the hub.
 */
package com.lansalor.app.settings.sensor.access.domain

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateSensorAccessInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository
) {

    fun create(
        sensor: SensorInfo,
        securityHub: SecurityHub,
        isContactEnabled: Boolean
    ): suspend () -> Unit =
        if (isRoutinesEnabledForDevice(sensor)) {
            val getDeviceLocationByDeviceUniqueIdFromCacheInteractor =
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                    userLocationsRepositoryProvider()
                )
            // The lookup runs eagerly in create. A missing location fails only later, when the
            // returned action runs and requireNotNull(locationId) throws.
            val location =
                getDeviceLocationByDeviceUniqueIdFromCacheInteractor(requireNotNull(sensor.uniqueId))
            val locationId = location?.locationId
            suspend {
                UpdateSensorAccessSettingsRoutineWrapperInteractor(
                    isContactEnabled, sensor, automationsSettingsRepositoryProvider(requireNotNull(locationId))
                ).invoke()
            }
        } else {
            suspend {
                // The cast runs when the action is invoked. A hub of any other type throws at that
                // point.
                SetSensorContactModeInteractor(isContactEnabled, securityHub as GatewayArloSmartDevice, sensor).invoke()
            }
        }
}
