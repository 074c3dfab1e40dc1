/*
 * Supplies routine geofences to the geo-location layer by running one concurrent job for each
 * location id from locationIdsProvider, each with its own repository. Each geofence is paired with
 * its location id, so reportGeoLocationState can send a status report back to that location's
 * repository.
 */
package com.lansalor.app.geo.data.routines

import com.lansalor.app.geo.data.GeoLocationsLocalDataSource
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.geofences.interactor.GetGeofeoncesInteractor
import com.lansalor.routines.domain.geofences.interactor.RefreshGeofencesInteractor
import com.lansalor.routines.domain.geofences.interactor.ReportDeviceGeofencingStatusInteractor

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

class RoutinesGeofencesDataStore(
    private val geofencesRepositoryProvider: (locationId: String) -> GeofencesRepository,
    private val locationIdsProvider: () -> List<String>,
) : GeoLocationsLocalDataSource<RoutinesGeofence> {

    override suspend fun getGeoLocations(): List<RoutinesGeofence> = supervisorScope {
        val locationIds = locationIdsProvider()

        // supervisorScope returns only after every job ends, and a failing job does not cancel the
        // others, so its exception is thrown later by awaitAll. Example: ids [a, b] with 2 and 0
        // geofences flatten to 2 results.
        locationIds
            .map { locationId ->
                async {
                    GetGeofeoncesInteractor(geofencesRepositoryProvider(locationId))()
                        .map { RoutinesGeofence(it, locationId) }
                }
            }
    }
        .awaitAll()
        .flatten()

    override suspend fun getRemoteGeoLocations(): List<RoutinesGeofence> = supervisorScope {
        val locationIds = locationIdsProvider()

        locationIds
            .map { locationId ->
                async {
                    val geofencesRepository = geofencesRepositoryProvider(locationId)

                    // The refresh completes before the read on the same repository, and if it
                    // throws, that location's read is skipped.
                    RefreshGeofencesInteractor(geofencesRepository)()

                    GetGeofeoncesInteractor(geofencesRepository)()
                        .map { RoutinesGeofence(it, locationId) }
                }
            }
    }
        .awaitAll()
        .flatten()

    /**
     * The repository is picked by the location id stored in the geofence, not by the current list
     * from locationIdsProvider.
     */
    override suspend fun reportGeoLocationState(location: RoutinesGeofence, isArrive: Boolean) =
        ReportDeviceGeofencingStatusInteractor(
            location.geofence.id,
            isArrive,
            geofencesRepositoryProvider(location.locationId),
        )()
}
