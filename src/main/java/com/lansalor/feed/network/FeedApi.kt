package com.lansalor.feed.network

import com.lansalor.feed.network.model.CalendarResult
import com.lansalor.feed.network.model.DonateEvent
import com.lansalor.feed.network.model.EventData
import com.lansalor.feed.network.model.FavoriteEvents
import com.lansalor.feed.network.model.FeedEvent
import com.lansalor.feed.network.model.FeedIds
import com.lansalor.feed.network.model.FeedPagingRequest
import com.lansalor.feed.network.model.FeedPreferences
import com.lansalor.feed.network.model.NetworkResult
import com.lansalor.feed.network.model.PreferenceData
import com.lansalor.feed.network.model.ShareResult
import com.lansalor.feed.network.model.SharedMediaList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for interacting with the feed API.
 */
interface FeedApi {
    /**
     * Retrieves the metadata of all feed events for a given owner and location.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param pagingRequest The paging information for the request.
     * @return A [NetworkResult] with the response.
     */
    @POST("/hmsfeeds/users/{ownerId}/{locationId}/metadata")
    suspend fun getAllFeedEvents(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Body pagingRequest: FeedPagingRequest,
    ): NetworkResult;

    /**
     * Retrieves the metadata of the feed events for a given device, owner, and location.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param deviceId The ID of the device.
     * @param pagingRequest The paging information for the request.
     * @return A [NetworkResult] with the response.
     */
    @POST("/hmsfeeds/users/{ownerId}/{locationId}/{deviceId}/metadata")
    suspend fun getDeviceFeedEvents(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Path("deviceId") deviceId: String,
        @Body pagingRequest: FeedPagingRequest,
    ): NetworkResult;

    /**
     * Retrieves event data for a specific feed ID.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param feedId The feed ID.
     * @return An [EventData] object.
     */
    @GET("/hmsfeeds/users/{ownerId}/{locationId}/data")
    suspend fun getEventData(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Query("feedId") feedId: String,
    ): EventData

    /**
     * Updates the favorite status of events.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param favoriteEvents The [FavoriteEvents] request body.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @HTTP(method = "PUT", path = "/hmsfeeds/users/{ownerId}/{locationId}/data/updatefeeds", hasBody = true)
    suspend fun favoriteEvents(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Body favoriteEvents: FavoriteEvents,
    ): NetworkResult;

    /**
     * Updates an event.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param feedEvent The [FeedEvent] object containing the updated event data.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @PUT("/hmsfeeds/users/{ownerId}/{locationId}/data")
    suspend fun updateEvent(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Body feedEvent: FeedEvent,
    ): NetworkResult;

    /**
     * Deletes an event.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param feedEvent The [FeedEvent] object containing the event to delete.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @HTTP(method = "DELETE", path = "/hmsfeeds/users/{ownerId}/{locationId}/data/remove", hasBody = true)
    suspend fun deleteEvent(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Body feedEvent: FeedEvent,
    ): NetworkResult;

    /**
     * Deletes a batch of events.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param feedIds The [FeedIds] object containing the feed IDs to delete.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @HTTP(method = "DELETE", path = "/hmsfeeds/users/{ownerId}/{locationId}/data/removefeeds", hasBody = true)
    suspend fun deleteEvents(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Body feedIds: FeedIds,
    ): NetworkResult;

    /**
     * Shares media.
     *
     * @param sharedMediaList The [SharedMediaList] request body.
     * @return A [ShareResult] with the outcome of the share.
     */
    @POST("/hmsfeeds/users/library/share")
    suspend fun shareEvent(
        @Body sharedMediaList: SharedMediaList,
    ): ShareResult

    /**
     * Donates an event based on the unique ID of the library
     * @param uniqueId The unique ID of the library entry.
     * @param donateEvent The [DonateEvent] request body.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @PUT("/hmsfeeds/users/library/{uniqueId}/donate")
    suspend fun donateEvent(
        @Path("uniqueId") uniqueId: String,
        @Body donateEvent: DonateEvent,
    ): NetworkResult;

    /**
     * Sets the feed preferences for a specific user and location.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param preferenceData The [PreferenceData] object containing the feed preferences.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @PUT("/hmsfeeds/users/{ownerId}/{locationId}/feed/preference")
    suspend fun updateFeedPreferences(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Body preferenceData: PreferenceData,
    ): NetworkResult

    /**
     * Retrieves the feed preferences for a specific user and location.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @return A [FeedPreferences] object containing the feed preferences.
     */
    @GET("/hmsfeeds/users/{ownerId}/{locationId}/feed/preference")
    suspend fun getFeedPreferences(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
    ): FeedPreferences

    /**
     * Resets the feed count for a specific user and location.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @PUT("/hmsfeeds/users/{ownerId}/{locationId}/reset/feedcount")
    suspend fun resetFeedCalendarCount(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
    ): NetworkResult

    /**
     * Resets the feed count for a specific device.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param deviceId The ID of the device.
     * @return A [NetworkResult] indicating the success or failure of the operation.
     */
    @PUT("/hmsfeeds/users/{ownerId}/{locationId}/{deviceId}/reset/feedcount")
    suspend fun resetDevicesFeedCountForDevice(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Path("deviceId") deviceId: String,
    ): NetworkResult

    /**
     * Retrieves the feed calendar count for a specific user and location.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @return A [CalendarResult] containing the calendar count data.
     */
    @GET("/hmsfeeds/users/{ownerId}/{locationId}/calendar/metacount")
    suspend fun getFeedCalendarCount(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
    ): CalendarResult

    /**
     * Retrieves the feed calendar count for a specific device.
     *
     * @param ownerId The ID of the feed owner.
     * @param locationId The ID of the feed location.
     * @param deviceId The ID of the device.
     * @return A [CalendarResult] containing the calendar count data for the device.
     */
    @GET("/hmsfeeds/users/{ownerId}/{locationId}/{deviceId}/calendar/metacount")
    suspend fun getFeedCalendarCountForDevice(
        @Path("ownerId") ownerId: String,
        @Path("locationId") locationId: String,
        @Path("deviceId") deviceId: String,
    ): CalendarResult
}
