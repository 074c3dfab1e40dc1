package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

/**
 * Interactor to fetch the cached value of EmergencyLocation from EmergencyLocationsRepository for a given location.
 */
class GetEmergencyLocationFromCacheInteractor @Inject constructor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
) {

    /**
     * Performs fetching of the latest cached location information, for the location  with a provided
     * locationId.
     */
    suspend operator fun invoke(locationId: String?): EmergencyLocation? =
        emergencyLocationsRepository[locationId].firstOrNull()

}
