/*
 * Returns the ready library sources that belong to one location. The location is read from the
 * cache only when locationId is given; sources are first filtered by isReady and then by whether
 * that location admits them.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation

class GetReadyLibrarySourcesForLocationInteractor(
    private val locationId:String?,
    private val userLocationsRepository: UserLocationsRepository
) {
    suspend operator fun invoke(): List<Source> {
        val userLocation: UserLocation? =if(locationId!=null) GetUserLocationByIdFromCacheInteractor(userLocationsRepository)(locationId) else null
        return LibrarySourceForLocationRepository.getAvaibleSources().filter { it.isReady() }
            .filter {
                // A RatlsSource passes only when its base station's uniqueId is in the location's
                // gatewayDevices, and a null gatewayDevices fails it. Any other source passes
                // whenever a location was found, so a null locationId always gives an empty list.
                when (it) {
                    is RatlsSource ->  userLocation?.gatewayDevices?.contains(it.baseStation.uniqueId) == true
                    else -> userLocation != null
                }
            }
    }
}
