/*
 * Chooses how a camera's floodlight duration will be read and returns a suspend lambda that does
 * the read when it is invoked. Devices with routines enabled go through a cached location lookup,
 * which selects the automation settings repository for that location. All other devices use the
 * legacy interactor on the camera object itself.
 */
package com.lansalor.app.settings.floodlight.domain.interactor

import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.floodlight.domain.interactor.impl.LegacyGetFloodlightDurationInteractor
import com.lansalor.app.settings.floodlight.domain.interactor.impl.RoutinesGetFloodlightDurationInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository

class GetFloodlightDurationInteractorFactory(
    private val userLocationsRepositoryProvider: () -> UserLocationsRepository,
    private val automationSettingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {
    /**
     * The cache lookup runs right away, so a null uniqueId throws here. A null deviceId or a
     * missing location only throws when the returned lambda is called.
     */
    fun create(device: CameraInfo) =
        when {
            isRoutinesEnabledForDevice(device) -> {

                val getDeviceLocationByDeviceUniqueIdFromCacheInteractor =
                    GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepositoryProvider())

                val location = getDeviceLocationByDeviceUniqueIdFromCacheInteractor(requireNotNull(device.uniqueId))
                val locationId = location?.locationId

                // The repository is built inside the lambda, so each call asks the provider again
                // for that location's repository.
                suspend {
                    RoutinesGetFloodlightDurationInteractor(
                        DeviceId(requireNotNull(device.deviceId)),
                        deviceCapabilitiesProvider,
                        automationSettingsRepositoryProvider(requireNotNull(locationId))
                    )()
                }
            }

            else -> {
                suspend {
                    LegacyGetFloodlightDurationInteractor(device)()
                }
            }
        }
}
