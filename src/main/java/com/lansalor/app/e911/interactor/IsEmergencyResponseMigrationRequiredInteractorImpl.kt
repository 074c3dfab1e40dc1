/*
 * Requires emergency response migration only for users in Australia, Canada or New Zealand whose
 * locations feature is disabled.
 */
package com.lansalor.app.e911.interactor

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor

class IsEmergencyResponseMigrationRequiredInteractorImpl(
    private val countryCodeProvider: () -> String
) : IsEmergencyResponseMigrationRequiredInteractor {

    // region [1 FUNCTION]
    override operator fun invoke(): Boolean {
        // Read on every call; the match is exact and case-sensitive, so "au" does not qualify.
        val countryCode = countryCodeProvider()
        return (
                countryCode == "AU" ||
                        countryCode == "CA" ||
                        countryCode == "NZ"
                )
                && !UserLocationsStateUtils.isLocationsEnabled()
    }
    // endregion
}
