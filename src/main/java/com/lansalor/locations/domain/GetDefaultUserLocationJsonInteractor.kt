/*
 * Fetches the default location as a JSONObject from the repository; the result is nullable, and a
 * data store access failure propagates to the caller as declared.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.repo.UserLocationsRepository
import org.json.JSONObject

class GetDefaultUserLocationJsonInteractor(private val userLocationsRepository: UserLocationsRepository) {
    @Throws(UserLocationsDataStoreAccessException::class)
    operator fun invoke(): JSONObject? =
        userLocationsRepository.getDefaultLocationJson()
}
