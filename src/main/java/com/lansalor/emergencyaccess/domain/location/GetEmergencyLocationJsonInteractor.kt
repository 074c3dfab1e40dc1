package com.lansalor.emergencyaccess.domain.location

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import org.json.JSONObject

class GetEmergencyLocationJsonInteractor(
    private val emergencyLocationsRepository: EmergencyLocationsRepository
) {

    /**
     * The raw JSON kept for the location, or null when no JSON is kept for it.
     */
    operator fun invoke(locationId: String): JSONObject? =
        emergencyLocationsRepository.getLocationJson(locationId)
}
