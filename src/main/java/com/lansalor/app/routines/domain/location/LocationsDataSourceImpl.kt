/*
 * Answers routine code's questions about the user's locations by building a locations interactor
 * on each call, over repositories from the app module. The current id and name come from the
 * cached selection, while the list of ids waits on the user locations stream.
 */
package com.lansalor.app.routines.domain.location

import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.module.AppModuleProvider
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.GetUserLocationsInteractor
import com.lansalor.routines.data.common.LocationsDataSource
import kotlinx.coroutines.flow.first

class LocationsDataSourceImpl(
    private val appModuleProvider: AppModuleProvider,
    private val deviceUtilsProvider: () -> DeviceUtils?,
) : LocationsDataSource {

    /**
     * Throws IllegalArgumentException when the cache holds no selected id, so this should run only
     * once a location has been chosen.
     */
    override fun getCurrentLocationId(): String =
        requireNotNull(
            GetCurrentSelectedLocationIdFromCacheInteractor(
                appModuleProvider.currentSelectedLocationIdModule.currentSelectedLocationIdRepository
            )
                .invoke()
        )

    /**
     * Returns null when no selected location is cached. Its repositories come from top-level
     * provider functions rather than from appModuleProvider.
     */
    override fun getCurrentLocationName(): String? =
        GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            provideUserLocationsRepository()
        )
            .invoke()
            ?.locationName

    /**
     * Suspends until the stream emits a non-empty location set: emissions [] then [A, B] return
     * the ids of A and B. If the stream ends before that, first() throws NoSuchElementException.
     */
    override suspend fun getLocationIds(): List<String> =
        GetUserLocationsInteractor(
            appModuleProvider.userLocationsModule.userLocationsRepository
        )
            .invoke()
            .first { it.allLocations().isNotEmpty() }
            .allLocations()
            .map { it.locationId }
}
