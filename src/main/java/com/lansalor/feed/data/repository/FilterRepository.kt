/*
 * Keeps one feed filter per configured location. It serializes FilterData to JSON and stores it as
 * a database row, then reads that row back once or as a distinct Flow. It also syncs preferences
 * with the server: fetching turns the server's device and event preferences into FilterData and
 * saves them through SaveFilterInteractor, and updating maps local filters back and sends them.
 * Every read and write is keyed by feedConfiguration.locationId. Both network methods need the
 * module's owner ID and throw when it is missing or the server reports failure.
 */
package com.lansalor.feed.data.repository

import com.lansalor.feed.data.toEventType
import com.lansalor.feed.data.interactor.SaveFilterInteractor
import com.lansalor.feed.data.model.DeviceFilter
import com.lansalor.feed.data.model.EventFilter
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.data.model.FilterData
import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.database.FeedDatabaseDao
import com.lansalor.feed.database.model.Filter
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApi
import com.lansalor.feed.network.FeedConfiguration
import com.lansalor.feed.network.model.DevicePreference
import com.lansalor.feed.network.model.EventPreference
import com.lansalor.feed.network.model.PreferenceData

import kotlinx.coroutines.flow.Flow

class FilterRepository internal constructor(
    private val feedApi: FeedApi,
    database: FeedDatabase,
    private val feedConfiguration: FeedConfiguration
) {
    private val databaseDao: FeedDatabaseDao = database.feedDatabaseDao

    /**
     * Saves the users feed filter options to persisted storage.
     */
    suspend fun saveFilter(filterData: FilterData) {
        val filterDataJson = FilterParser.toJson(filterData)
        // Looks up the current row first so its id can be reused, which makes the later update
        // replace that row instead of adding a second one for the same location.
        val existingFilter = getFilter()
        val filter = Filter(
            id = existingFilter?.id ?: 0,
            locationId = feedConfiguration.locationId,
            timestamp = filterData.timestamp,
            data = filterDataJson
        )
        // The write is chosen by whether a row already exists: with no row, the filter is inserted
        // with id 0; with one, it is updated under the existing id.
        if (existingFilter == null) {
            databaseDao.insertFilter(filter)
        } else {
            databaseDao.updateFilter(filter)
        }
    }

    /**
     * Pulls the users saved feed filters from persisted storage.
     */
    suspend fun getFilter(): Filter? = databaseDao.getFilterData(feedConfiguration.locationId)

    /**
     * Returns persisted feed filters as an observable flow.
     */
    val filterAsFlow: Flow<Filter?> get() = databaseDao.getFilterDataAsFlowDistinct(feedConfiguration.locationId)

    /**
     * Fetches the users feed preferences and persists them
     *
     * @throws Exception
     */
    suspend fun fetchAndSaveFeedPreferences() {
        // A null module instance and a null owner ID both end up in this throw, before any request
        // is made.
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: throw Exception("Owner ID not set!")
        // Skipped without error when the module instance is null.
        FeedModuleInstance.instance?.refreshCurrentLocation()
        val result = feedApi.getFeedPreferences(ownerId, feedConfiguration.locationId)
        if (!result.success) {
            throw Exception("Fetching feed preferences was not successful")
        }
        val devices = arrayListOf<DeviceFilter>()
        result.data?.devices?.forEach {
            devices.add(DeviceFilter(it.deviceId, it.enabled))
        }
        val eventTypes = arrayListOf<EventFilter>()
        result.data?.events?.forEach {
            // Event ids that toEventType maps to null are dropped, so unknown server event types
            // never reach the saved filter.
            toEventType(it.id)?.let { eventType ->
                eventTypes.add(EventFilter(eventType, it.enabled))
            }
        }

        // When result.data is null, both lists stay empty and the thumbnail size falls back to
        // Medium.
        val filter = FilterData(
            eventTypes,
            devices,
            thumbnailSize = result.data?.thumbnailSize ?: FeedThumbnailSize.Medium
        )
        // The save is routed through the interactor, which is handed this repository.
        SaveFilterInteractor(this, filter).invoke()
    }

    /**
     * Sends the updated users feed preferences to the server.
     *
     * @throws Exception
     */
    suspend fun updateFeedPreferences(
        eventTypes: List<EventFilter>,
        devices: List<DeviceFilter>,
        thumbnailSize: FeedThumbnailSize
    ) {
        val eventPreferences = arrayListOf<EventPreference>()
        val devicePreferences = arrayListOf<DevicePreference>()
        eventTypes.forEach { eventType ->
            eventPreferences.add(EventPreference(eventType.eventType.id, eventType.enabled))
        }
        devices.forEach { device ->
            devicePreferences.add(DevicePreference(device.deviceId, device.enabled))
        }

        // The owner ID is checked only after both lists are built, but still before the request,
        // so a missing ID sends nothing.
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: throw Exception("Owner ID not set!")
        val preferenceData = PreferenceData(
            events = eventPreferences,
            devices = devicePreferences,
            thumbnailSize = thumbnailSize
        )
        val result = feedApi.updateFeedPreferences(ownerId, feedConfiguration.locationId, preferenceData)
        // Failure only throws; this method never changes the locally stored filter.
        if (!result.success) {
            throw Exception("Failed to update preferences")
        }
    }

    companion object {
        private val TAG = FilterRepository::class.java.name
    }
}
