/*
 * Exposes a user locations refresh as a suspend interactor returning the result.
 */
package com.lansalor.locations.domain

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocations

class RefreshLocationsInteractor(
    private val userLocationsRepository: UserLocationsRepository,
) : SuspendInteractor<UserLocations> {
    /**
     * Delegates straight to the repository, so its failures reach the caller.
     */
    override suspend fun invoke(): UserLocations {
        return userLocationsRepository.refresh()
    }
}
