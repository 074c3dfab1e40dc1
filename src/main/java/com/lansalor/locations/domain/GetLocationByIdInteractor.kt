/*
 * Emits one location by id from the repository's location stream, flattening each
 * owned-plus-shared list into single items and keeping only those with the requested id.
 */
package com.lansalor.locations.domain

import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge

class GetLocationByIdInteractor(
    private val userLocationsRepository: UserLocationsRepository,
    internal val locationId: String
) {

    /**
     * flatMapMerge lets items from successive lists interleave, and distinctUntilChanged drops an
     * emission equal to the previous one, such as the same location sent again in a later list.
     */
    operator fun invoke(): Flow<UserLocation> = userLocationsRepository
        .getUserLocations()
        .flatMapMerge { (ownedLocations, sharedLocations) ->
            (ownedLocations + sharedLocations).asFlow()
        }
        .filter {
            it.locationId == locationId
        }
        .distinctUntilChanged()
}
