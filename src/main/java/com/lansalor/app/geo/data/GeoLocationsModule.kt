/*
 * Builds the geo locations repository once, when the module is created, from two stores. One is a
 * legacy store backed by the preferences manager and HttpApi. The other is a routines store fed
 * from RoutinesModule and the cached user locations. Only the finished repository is kept.
 */
package com.lansalor.app.geo.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.geo.data.legacy.LegacyGeoLocationsDataStore
import com.lansalor.app.geo.data.routines.RoutinesGeofencesDataStore
import com.lansalor.app.geo.domain.GeoLocationsRepository
import com.lansalor.app.utils.module.Module
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationsFromCacheInteractor
import com.lansalor.routines.data.RoutinesModule

class GeoLocationsModule(locationsRepository: UserLocationsRepository, routinesModule: RoutinesModule) : Module {

    val geoLocationsRepository : GeoLocationsRepository

    init {
        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        val httpApi = HttpApi.getInstance()
        val legacyGeoLocationsDataStore = LegacyGeoLocationsDataStore(preferencesManager, httpApi)

        // Both arguments are lambdas, so the repository lookup and the cache read run each time
        // the store calls them, not here.
        val routinesGeofencesDataStore = RoutinesGeofencesDataStore({ routinesModule.getGeofencesRepository(it) },
            {
                // Owned IDs come before shared ones; an ID present in both lists appears twice.
                val userLocationsFromCache = GetUserLocationsFromCacheInteractor(locationsRepository).invoke()
                (userLocationsFromCache.ownedLocations + userLocationsFromCache.sharedLocations).map { it.locationId }
            })

        geoLocationsRepository = GeoLocationsRepositoryImpl(legacyGeoLocationsDataStore, routinesGeofencesDataStore)
    }
}
