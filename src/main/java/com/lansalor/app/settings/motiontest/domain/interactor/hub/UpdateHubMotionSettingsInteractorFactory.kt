/*
 * Builds a deferred suspend action that applies motion settings to a security hub. When routines
 * are enabled for the hub, it looks up the hub's location in the cached user locations and returns
 * an action that writes through that location's automation-settings repository. Otherwise the
 * action sends the motion config straight to the hub.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class UpdateHubMotionSettingsInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (String)-> DeviceAutomationSettingsRepository
) {
    /**
     * On the routines path, hub.uniqueId must be non-null, or requireNotNull throws
     * IllegalArgumentException during create itself.
     */
    fun create(hub: SecurityHub, motionSettings: SensorModule.Motion): suspend () -> Unit {
        return if (isRoutinesEnabledForDevice(hub)) {
            // The location is resolved now; its presence is only required when the update runs.
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())(requireNotNull(hub.uniqueId))?.locationId
            return { UpdateMotionAutomationSettingsWrapperInteractor(
                hub,
                automationsSettingsRepositoryProvider(requireNotNull(locationId)),
                motionSettings
            )() }
        } else {
            { SetSecurityHubMotionConfigInteractor(hub, motionSettings)() }
        }
    }
}
