/*
 * Keeps the user's locations in sync between a remote store and two local stores: a cache of the
 * parsed UserLocations model and a store of each location's raw JSON, keyed by location id. Every
 * method that changes data calls the remote store first and then refresh(), which fetches
 * everything again, writes both local stores and emits the new model on a shared flow. Read
 * methods answer from the local stores and never touch the network. Suspending work runs on the
 * injected coroutine context, which defaults to the IO dispatcher.
 */
package com.lansalor.locations.data.repo

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.data.converter.toSerializedRemoteValue
import com.lansalor.locations.data.store.local.UserLocationsCacheDataStore
import com.lansalor.locations.data.store.local.UserLocationsJsonDataStore
import com.lansalor.locations.data.store.remote.UserLocationsRemoteDataStore
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.Destination
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.unit.TemperatureUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

class UserLocationsRepositoryImpl(
    private val userLocationsCacheDataStore: UserLocationsCacheDataStore,
    private val userLocationsRemoteDataStore: UserLocationsRemoteDataStore,
    private val userLocationsJsonDataStore: UserLocationsJsonDataStore,
    private val coroutinesContext: CoroutineContext = Dispatchers.IO
) : UserLocationsRepository {

    /**
     * No replay, so a new collector sees only refreshes that happen after it subscribes; one
     * buffer slot with DROP_OLDEST means emit never suspends, and a slow collector skips to the
     * newest value.
     */
    private val fetchedUserLocations = MutableSharedFlow<UserLocations>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Each call fetches the whole list again rather than patching the cache, so both local stores
     * always reflect one remote snapshot.
     */
    override suspend fun refresh(): UserLocations = withContext(coroutinesContext) {
        val remoteUserLocations: UserLocationsRemoteDataStore.GetLocationsResult =
            userLocationsRemoteDataStore.getUserLocations()
        // The remote result maps each UserLocation to its JSON, so the keys become the model's
        // owned and shared lists in the remote map's iteration order.
        val userLocationsObject = UserLocations(
            remoteUserLocations.ownedLocations.keys.toList(),
            remoteUserLocations.sharedLocations.keys.toList()
        )
        // Persist the fetched data even if the caller gets cancelled
        withContext(NonCancellable) {
            // Merges both maps by location id; if an id appeared in both, the shared entry would
            // win because the right side of + overwrites the left.
            val userLocationsJson: Map<String, JSONObject> = remoteUserLocations.ownedLocations
                .map { it.key.locationId to it.value }
                .toMap() + remoteUserLocations.sharedLocations
                .map { it.key.locationId to it.value }
                .toMap()
            // The JSON store is written before the cache is replaced, so the raw JSON for a
            // location is already stored when the new model reaches the cache.
            userLocationsJsonDataStore.set(userLocationsJson)
            userLocationsCacheDataStore.remove()
            userLocationsCacheDataStore.save(userLocationsObject)
        }
        // Notify collectors of the freshly fetched 'UserLocations'
        fetchedUserLocations.emit(userLocationsObject)
        return@withContext userLocationsObject
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun createUserLocation(locationName: String,
                                            locationIcon: String,
                                            propertyType: String,
                                            address: Address
    ): UserLocation = withContext(coroutinesContext) {
        // The new location is not built locally; it is read back from a full refresh by the id the
        // remote store returned, and a missing id throws.
        val newUserLocationId =
            userLocationsRemoteDataStore.createUserLocation(locationName, locationIcon, propertyType, address)
        return@withContext getUserLocationById(newUserLocationId, refresh())
            ?: throw UserLocationsDataStoreAccessException(
                "Request executed successfully, but there is no 'UserLocation' with expected location id = $newUserLocationId"
            )
    }

    /**
     * Exposes the cache's stream, so collectors also see the values saved by refresh().
     */
    override fun getUserLocations(): Flow<UserLocations> = userLocationsCacheDataStore.get()

    /**
     * Reads the current value synchronously; this relies on the cache returning a StateFlow and
     * throws ClassCastException if it returns any other Flow.
     */
    override fun getCachedUserLocations(): UserLocations =
        (userLocationsCacheDataStore.get() as StateFlow<UserLocations>).value

    /**
     * Unlike getUserLocations, this flow emits only after a network refresh, never for cache
     * writes from elsewhere.
     */
    override fun getFetchedUserLocations(): Flow<UserLocations> = fetchedUserLocations

    /**
     * The explicit Unit type argument on withContext discards the UserLocations that refresh()
     * returns, so this method and the similar ones below return nothing.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun updateUserLocations(locationId: String,
                                             locationName: String?,
                                             locationIcon: String?,
                                             propertyType: String?,
                                             address: Address?,
                                             e911LocationId: String?,
                                             timeZone: LocationTimeZone?
    ) = withContext<Unit>(coroutinesContext) {
        userLocationsRemoteDataStore.updateUserLocations(
            locationId, locationName, locationIcon, propertyType, address, e911LocationId, timeZone
        )
        refresh()
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun updateUserLocationTemperatureUnitAndTheme(userId: String,
                                                                   locationId: String,
                                                                   temperatureUnit: TemperatureUnit
    ) = withContext<Unit>(coroutinesContext) {
        // The unit is converted to its remote serialized form before the call; a remote failure
        // propagates, and refresh() is then skipped.
        userLocationsRemoteDataStore.updateUserLocationTemperatureUnitAndTheme(
            userId, locationId, temperatureUnit.toSerializedRemoteValue()
        )
        refresh()
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun setUserDefaultLocation(locationId: String) = withContext<Unit>(coroutinesContext) {
        userLocationsRemoteDataStore.setUserDefaultLocation(locationId)
        refresh()
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun deleteUserLocation(locationId: String) = withContext<Unit>(coroutinesContext) {
        userLocationsRemoteDataStore.deleteUserLocation(locationId)
        refresh()
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun createUserLocationGroup(groupName: String, locationId: String): UserLocationGroup =
        withContext(coroutinesContext) {
            // Like createUserLocation, the group is found in the refreshed data by its new id, and
            // a missing id throws.
            val newUserLocationGroupId = userLocationsRemoteDataStore.createUserLocationGroup(groupName, locationId)
            val locationGroupOptional = getUserLocationGroupById(newUserLocationGroupId, refresh())
            return@withContext locationGroupOptional
                ?: throw UserLocationsDataStoreAccessException(
                    "Request executed successfully, but there is no 'UserLocationGroup' " +
                            "with expected location group id = $newUserLocationGroupId in location with location id = $locationId"
                )
        }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun updateUserLocationGroup(groupName: String, locationId: String, groupId: String) =
        withContext<Unit>(coroutinesContext) {
            userLocationsRemoteDataStore.updateUserLocationGroup(groupName, locationId, groupId)
            refresh()
        }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun deleteUserLocationGroup(locationId: String, groupId: String) =
        withContext<Unit>(coroutinesContext) {
            userLocationsRemoteDataStore.deleteUserLocationGroup(locationId, groupId)
            refresh()
        }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun changeUserLocationGroupOrder(locationId: String, groupsOrder: Map<String, Int>) =
        withContext<Unit>(coroutinesContext) {
            userLocationsRemoteDataStore.changeUserLocationGroupOrder(locationId, groupsOrder)
            refresh()
        }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun addDevicesToUserLocationGroup(
        locationId: String,
        groupId: String,
        uniqueIds: List<String>
    ): Map<String, Int> = withContext(coroutinesContext) {
        // The remote result is kept before refresh() so it can be returned after both local stores
        // are updated.
        val result = userLocationsRemoteDataStore.addDevicesToUserLocationGroup(locationId, groupId, uniqueIds)
        refresh()
        return@withContext result
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun changeDevicesOrder(locationId: String,
                                            groupId: String,
                                            devicesOrder: Map<String, Int>
    ) = withContext<Unit>(coroutinesContext) {
        userLocationsRemoteDataStore.changeDevicesOrder(locationId, groupId, devicesOrder)
        refresh()
    }

    /**
     * Destructures the cached model into owned and shared lists and returns the first location
     * flagged as default, checking owned ones first; it returns null when none is flagged.
     */
    override fun getDefaultLocation(): UserLocation? =
        getCachedUserLocations().let { (ownedLocations, sharedLocations) ->
            (ownedLocations + sharedLocations).find { it.isDefault }
        }

    /**
     * Returns null both when there is no default location and when the JSON store has no entry for
     * its id.
     */
    override fun getDefaultLocationJson(): JSONObject? {
        val defaultUserLocationId = getDefaultLocation()?.locationId
        if (defaultUserLocationId != null) {
            return userLocationsJsonDataStore.get(defaultUserLocationId)
        }
        return null
    }

    /**
     * Reads only the local JSON store, so a location added remotely is absent until the next
     * refresh().
     */
    override fun getLocationJson(locationId: String): JSONObject? {
        return userLocationsJsonDataStore.get(locationId)
    }

    @Throws(UserLocationsDataStoreAccessException::class)
    override suspend fun moveDeviceToAnotherLocation(deviceUniqueId: String,
                                                     fromLocationId: String,
                                                     toLocationId: String
    ): Destination = withContext(coroutinesContext) {
        // The destination comes from the remote call; the refresh afterwards updates both
        // locations in the local stores.
        val destination =
            userLocationsRemoteDataStore.moveDeviceToAnotherLocation(deviceUniqueId, fromLocationId, toLocationId)
        refresh()
        return@withContext destination
    }

    /**
     * Searches owned locations before shared ones, so if an id appeared in both lists the owned
     * location is returned.
     */
    private fun getUserLocationById(locationId: String, userLocations: UserLocations): UserLocation? =
        userLocations.ownedLocations.find { it.locationId == locationId }
            ?: userLocations.sharedLocations.find { it.locationId == locationId }

    /**
     * Flattens the groups of every location, owned first, and returns the first group with a
     * matching id; with owned locations holding groups g1 and g2 and a shared one holding g3,
     * asking for g3 scans g1, g2, then g3.
     */
    private fun getUserLocationGroupById(locationGroupId: String,
                                         userLocations: UserLocations
    ): UserLocationGroup? =
        (userLocations.ownedLocations + userLocations.sharedLocations)
            .flatMap { it.locationGroups }
            .find { it.groupId == locationGroupId }
}
