/*
 * Merges the location lists of two local data sources, one of GeoLocation and one of
 * RoutinesGeofence, into a single BaseGeoLocation list. It also sends each state report to the
 * source matching the location's type. Both sources are read concurrently.
 */
package com.lansalor.app.geo.data

import com.lansalor.app.geo.data.routines.RoutinesGeofence
import com.lansalor.app.geo.domain.GeoLocationsRepository
import com.lansalor.externalservices.geo.BaseGeoLocation
import com.lansalor.externalservices.geo.GeoLocation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

internal class GeoLocationsRepositoryImpl(
    private val legacyGeoLocationsLocalDataSource: GeoLocationsLocalDataSource<GeoLocation>,
    private val routinesGeoLocationsLocalDataSource: GeoLocationsLocalDataSource<RoutinesGeofence>,
    private val repositoryContext: CoroutineContext =
        CoroutineName("GeoLocationsRepository") + SupervisorJob() + Dispatchers.IO,
) : GeoLocationsRepository {
    override suspend fun getGeoLocations(): List<BaseGeoLocation> {
        // Dropping the Job key keeps the caller's job as parent, so cancelling the caller cancels
        // both reads and the SupervisorJob is not used.
        return withContext(repositoryContext.minusKey(Job)) {
            // coroutineScope returns only after both async children finish. If either throws, it
            // cancels the other and rethrows. awaitAll then collects the results, legacy items
            // first.
            coroutineScope {
                listOf(
                    async { legacyGeoLocationsLocalDataSource.getGeoLocations() },
                    async { routinesGeoLocationsLocalDataSource.getGeoLocations() },
                )
            }.awaitAll().flatten()
        }
    }

    override suspend fun reportGeoLocationState(
        location: BaseGeoLocation,
        isArrive: Boolean,
    ) {
        // Runs in the caller's context, not repositoryContext. Any other BaseGeoLocation subtype
        // throws.
        when (location) {
            is GeoLocation ->
                legacyGeoLocationsLocalDataSource.reportGeoLocationState(
                    location = location,
                    isArrive = isArrive,
                )

            is RoutinesGeofence ->
                routinesGeoLocationsLocalDataSource.reportGeoLocationState(
                    location = location,
                    isArrive = isArrive,
                )

            else -> throw IllegalArgumentException("Unknown geo location type: $location")
        }
    }

    /**
     * Same concurrent merge, ordering and failure behaviour as getGeoLocations.
     */
    override suspend fun getRemoteGeoLocations(): List<BaseGeoLocation> {
        return withContext(repositoryContext.minusKey(Job)) {
            coroutineScope {
                listOf(
                    async { legacyGeoLocationsLocalDataSource.getRemoteGeoLocations() },
                    async { routinesGeoLocationsLocalDataSource.getRemoteGeoLocations() },
                )
            }.awaitAll().flatten()
        }
    }
}
