package com.lansalor.locations.data.repo

import com.lansalor.locations.data.UserLocationsDataStoreAccessException
import com.lansalor.locations.domain.model.Address
import com.lansalor.locations.domain.model.Destination
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.locations.domain.model.UserLocations
import com.lansalor.unit.TemperatureUnit

import kotlinx.coroutines.flow.Flow

import org.json.JSONObject

interface UserLocationsRepository {

    /**
     * Get flow with user locations from local data source
     */
    fun getUserLocations(): Flow<UserLocations>

    /**
     * Get flow with user locations from remote data source
     */
    fun getFetchedUserLocations(): Flow<UserLocations>

    /**
     * Get cached user locations from local data source
     */
    fun getCachedUserLocations(): UserLocations

    /**
     * Get default location from local data source
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    fun getDefaultLocation(): UserLocation?

    /**
     * Refresh local data source data by user locations from remote data source
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun refresh(): UserLocations

    /**
     * Updates all supported user location attributes.
     *
     * @param locationName new location name.
     * @param locationIcon new location icon.
     * @param propertyType - property type.
     * @param address - new [Address].
     * @param e911LocationId 911 location id.
     * @param timeZone the time zone within which address is located.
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

    /**
     * Fetch jsonDescription object by location id
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    fun getLocationJson(locationId: String): JSONObject?

    /**
     * Fetch jsonDescription from default location
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    fun getDefaultLocationJson(): JSONObject?

    /**
     * Change user location group order by locationId
     * @param locationId
     * @param groupsOrder - map where key --> groupId and value --> group position
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun changeUserLocationGroupOrder(
        locationId: String,
        groupsOrder: Map<String, Int>
    )

    /**
     * Change location group devices order.
     * @param locationId
     * @param groupId
     * @param devicesOrder - map where key --> device uuid and value --> device position
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun changeDevicesOrder(
        locationId: String,
        groupId: String,
        devicesOrder: Map<String, Int>
    )

    /**
     * Create user location
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun createUserLocation(
        locationName: String,
        locationIcon: String,
        propertyType: String,
        address: Address
    ): UserLocation

    /**
     * Set user default location
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun setUserDefaultLocation(locationId: String)

    /**
     * Delete user location
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun deleteUserLocation(locationId: String)

    /**
     * Updates the temperature unit and theme of a given [userId]'s [locationId] record.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun updateUserLocationTemperatureUnitAndTheme(
        userId: String,
        locationId: String,
        temperatureUnit: TemperatureUnit
    )

    /**
     * Creates a group with the given name inside locationId and returns it.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun createUserLocationGroup(groupName: String, locationId: String): UserLocationGroup

    /**
     * Renames the group groupId within location locationId to groupName.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun updateUserLocationGroup(
        groupName: String,
        locationId: String,
        groupId: String
    )

    /**
     * Removes the group groupId from location locationId.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun deleteUserLocationGroup(
        locationId: String,
        groupId: String
    )

    /**
     * Adds the devices with the given unique ids to group groupId in locationId and returns a map
     * keyed by String with Int values.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun addDevicesToUserLocationGroup(
        locationId: String,
        groupId: String,
        uniqueIds: List<String>
    ): Map<String, Int>

    /**
     * Move device from one location to another.
     * @param deviceUniqueId - device id that should be moved
     * @param fromLocationId - from location id (!!! device from this location will be deleted !!!)
     * @param toLocationId - device will be added to to this location.
     * @return destination (group id, order in that group) where this device will be added.
     */
    @Throws(UserLocationsDataStoreAccessException::class)
    suspend fun moveDeviceToAnotherLocation(
        deviceUniqueId: String,
        fromLocationId: String,
        toLocationId: String
    ): Destination
}
