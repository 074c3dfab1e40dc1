/*
 * Finds the emergency location linked to the currently selected user location. It reads the
 * selected location through the cache interactor, then scans the stored emergency locations for
 * the one whose id equals that location's e911LocationId. It returns the first match, or null if
 * none matches.
 */
package com.lansalor.app.locations.domain

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor

class GetCurrentSelectedEmergencyLocationInteractor(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val e911LocationStorage: E911LocationStorage
) {
    operator fun invoke(): EmergencyLocation? {
        val currentSelectedUserLocation = GetCurrentSelectedUserLocationFromCacheInteractor(
            currentSelectedLocationIdRepository,
            userLocationsRepository
        )()
        val emergencyLocations = e911LocationStorage.getEmergencyLocations()
        // The stored list is scanned in order, so when ids are duplicated the earliest entry wins.
        for (emergencyLocation in emergencyLocations) {
            if (emergencyLocation.id == currentSelectedUserLocation?.e911LocationId) {
                return emergencyLocation
            }
        }
        return null
    }
}
