package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.locations.domain.model.UserLocation

/**
 * Tells whether emergency response is set up for a user location: its emergency location (the one
 * with the same id) is cached and ACTIVE. A missing or unfinished one counts as not set up.
 */
class HasEmergencyResponseSetUpForUserLocationInteractor(
    private val location: UserLocation,
    private val repository: EmergencyLocationsRepository
) {
    suspend operator fun invoke(): Boolean = IsLocationActiveInteractor(repository).invoke(location.locationId)
}
