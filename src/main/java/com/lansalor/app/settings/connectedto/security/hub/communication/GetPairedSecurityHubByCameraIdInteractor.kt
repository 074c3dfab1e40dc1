/*
 * Finds the security hub that the settings screens act on, choosing the device source by whether
 * user locations are enabled. With locations on, it reads the selected location from cache and
 * lists that location's devices, passing whether the user owns it. With locations off, it scans
 * the global device stream.
 */
package com.lansalor.app.settings.connectedto.security.hub.communication

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

/**
 * Returns the first security hub, taken from the current location's devices
 * when locations are enabled, otherwise from all known devices.
 */
class GetPairedSecurityHubByCameraIdInteractor {

    operator fun invoke(): SecurityHub? {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            val currentSelectedUserLocation = GetCurrentSelectedUserLocationFromCacheInteractor(
                provideCurrentSelectedLocationIdRepository(), provideUserLocationsRepository()
            ).invoke()
            // If no location is currently selected, the let block is skipped and the result is
            // null.
            currentSelectedUserLocation?.let {
                val locationDevices = DeprecatedGetLocationDevicesInteractor(
                    it,
                    DeviceUtils.getInstance(),
                    UserLocationUtils.isOwned(currentSelectedUserLocation)
                ).invoke()
                locationDevices.filterIsInstance<SecurityHub>().firstOrNull()
            }
        } else {
            DeviceUtils.getInstance().run {
                // Java's findFirst throws if the element it picks is null, so null entries are
                // filtered out first, and orElse(null) turns an empty stream into a null result.
                deviceStream.select(SecurityHub::class.java).filter { it != null }.findFirst().orElse(null)
            }
        }
    }
}
