/*
 * Returns the raw JSON for the location id fixed at construction, passing the repository's
 * nullable result through unchanged.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import org.json.JSONObject

class GetUserLocationJsonInteractor(
    private val userLocationId: String,
    private val userLocationsRepository: UserLocationsRepository
) {
    operator fun invoke(): JSONObject? =
        userLocationsRepository.getLocationJson(userLocationId)
}
