/*
 * Builds a deferred reader of a hub's motion settings: routine automation settings when routines
 * are enabled for the device, otherwise the hub's own values. The location lookup runs eagerly in
 * create.
 */
package com.lansalor.app.settings.motiontest.domain.interactor.hub

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetMotionSettingInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationsSettingsRepositoryProvider: (String) -> DeviceAutomationSettingsRepository,
) {
    fun create(hub: SecurityHub): suspend () -> SensorModule.Motion {
        return if (isRoutinesEnabledForDevice(hub)) {
            // A hub without a uniqueId throws here, and a cache miss leaves locationId null.
            val locationId = GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())(
                deviceUniqueId = requireNotNull(hub.uniqueId),
            )?.locationId
            // requireNotNull(locationId) and the repository provider run on each invocation of the
            // lambda, so a missing location fails only then.
            suspend { GetRoutineMotionDetectionSensitivityWrapperInteractor(hub, automationsSettingsRepositoryProvider(requireNotNull(locationId)))() }
        } else {
            suspend { GetMotionSettingsInteractor(hub)() }
        }
    }
}
