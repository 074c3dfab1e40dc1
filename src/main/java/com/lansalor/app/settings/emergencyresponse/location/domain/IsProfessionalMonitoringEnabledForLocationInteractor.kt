/*
 * Answers whether professional monitoring is on at one location. It reads the location from the
 * user-locations cache, loads that location's devices and keeps only SecurityHub instances. It
 * returns true if any hub passes the monitoring check. A location missing from the cache, or one
 * with no hubs, gives false.
 */
package com.lansalor.app.settings.emergencyresponse.location.domain

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor

class IsProfessionalMonitoringEnabledForLocationInteractor(
    private val locationId: String,
    private val deviceUtils: DeviceUtils,
) {
    operator fun invoke(): Boolean {
        val userLocation = GetUserLocationByIdFromCacheInteractor(provideUserLocationsRepository()).invoke(locationId)

        return if (userLocation != null) {
            DeprecatedGetLocationDevicesInteractor(userLocation, deviceUtils, true)
                .invoke()
                .filterIsInstance<SecurityHub>()
                .takeIf { hubs -> hubs.isNotEmpty() }
                ?.any { hub -> ArloSmartUtils.isProfessionalMonitoringEnabled(hub) }
                ?: false
        } else {
            false
        }
    }
}
