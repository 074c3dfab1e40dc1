/*
 * Chooses which monitoring check runs: the per-location check when an ID is given and locations
 * are enabled, otherwise IsProfessionalMonitoringEnabledAnywhereInteractor, whose result is
 * returned as is.
 */
package com.lansalor.app.settings.emergencyresponse.location.domain

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.devices.DeviceUtils

class IsProfessionalMonitoringEnabledInteractor(
    private val locationId: String?,
    private val deviceUtils: DeviceUtils,
) {
    operator fun invoke(): Boolean {
        val isLocationsEnabled = UserLocationsStateUtils.isLocationsEnabled()

        // A non-null ID is ignored while locations are disabled, so the anywhere check runs in
        // that case too.
        return if (locationId != null && isLocationsEnabled) {
            IsProfessionalMonitoringEnabledForLocationInteractor(locationId, deviceUtils).invoke()
        } else {
            IsProfessionalMonitoringEnabledAnywhereInteractor(deviceUtils).invoke()
        }
    }
}
