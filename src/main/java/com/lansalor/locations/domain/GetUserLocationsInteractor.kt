/*
 * Exposes the repository's stream of user locations as a callable object; invoking it returns that
 * Flow without transforming it.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocations
import kotlinx.coroutines.flow.Flow

class GetUserLocationsInteractor constructor(private val userLocationsRepository: UserLocationsRepository) {

    operator fun invoke(): Flow<UserLocations> = userLocationsRepository.getUserLocations()

}
