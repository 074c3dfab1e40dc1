/*
 * Declares the suspend operations for fetching and editing user locations, their groups and device
 * placement on a remote source. Every method carries @Throws for
 * UserLocationsDataStoreAccessException, so Java callers see it as a checked exception. Reads
 * return domain models paired with raw JSON; edits take location and group ids and mostly return
 * nothing.
 */
package com.lansalor.locations.data.store.remote

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.Destination
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.locations.domain.model.UserLocation
import org.json.JSONObject

interface UserLocationsRemoteDataStore {

    /**
     * Owned and shared locations are kept apart, each domain location mapped to its non-null
     * source JSON.
     */
    data class GetLocationsResult(
        val ownedLocations: Map<UserLocation, JSONObject>,
        val sharedLocations: Map<UserLocation, JSONObject>
    )

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun getUserLocations(): GetLocationsResult

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun changeDevicesOrder(
        locationId: String,
        groupId: String,
        devicesOrder: Map<String, Int>
    )

    /**
     * Returns a String-to-Int map, the same shape changeDevicesOrder accepts as devicesOrder.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun addDevicesToUserLocationGroup(
        locationId: String,
        groupId: String,
        uniqueIds: List<String>
    ): Map<String, Int>

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun deleteUserLocationGroup(
        locationId: String,
        groupId: String
    )

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun updateUserLocationGroup(
        groupName: String,
        locationId: String,
        groupId: String
    )

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun changeUserLocationGroupOrder(
        locationId: String,
        groupsOrder: Map<String, Int>
    )

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun createUserLocationGroup(groupName: String, locationId: String): String

    /**
     * Takes both source and target location ids and returns a Destination rather than Unit.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun moveDeviceToAnotherLocation(
        deviceUniqueId: String,
        fromLocationId: String,
        toLocationId: String
    ): Destination

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun deleteUserLocation(locationId: String)

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun setUserDefaultLocation(locationId: String)

    /**
     * Every field after locationId is nullable, unlike createUserLocation, whose name, icon,
     * property type and address are all required.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun updateUserLocations(
        locationId: String,
        locationName: String?,
        locationIcon: String?,
        propertyType: String?,
        address: Address?,
        e911LocationId: String?,
        timeZone: LocationTimeZone?
    )

    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun createUserLocation(
        locationName: String,
        locationIcon: String,
        propertyType: String,
        address: Address
    ): String

    /**
     * Takes userId in addition to locationId, unlike the other edits, which key only on location
     * and group ids.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun updateUserLocationTemperatureUnitAndTheme(
        userId: String,
        locationId: String,
        temperatureUnit: String
    )
}
