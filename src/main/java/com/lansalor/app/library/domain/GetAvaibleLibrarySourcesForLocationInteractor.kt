package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor

/**
 * This interactor checks which of the sources for library are available for the locationId
 * and returns the available sources
 */
internal class GetAvaibleLibrarySourcesForLocationInteractor(
    private val locationId: String?,
    private val userLocationsRepository: UserLocationsRepository,
) {
    /**
     * The location is looked up from cache again for each RatlsSource in the list.
     */
    operator fun invoke(): List<Source> =
        LibrarySourceForLocationRepository.getAvaibleSources().filter {
            // With a null locationId every source is filtered out, so the result is empty.
            when {
                locationId != null -> {
                    when (it) {
                        is RatlsSource -> {
                            // check whether we have this BS assigned to the location
                            val location =
                                GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
                            // A location missing from the cache, or with null gatewayDevices,
                            // compares as false and drops this source.
                            location?.gatewayDevices?.contains(it.baseStation.uniqueId) == true
                        }
                        else -> {
                            // we assume that Personal cams are always available
                            true
                        }
                    }
                }
                // it should not be possible, because we have selected location at that moment
                else -> false
            }
        }
}
