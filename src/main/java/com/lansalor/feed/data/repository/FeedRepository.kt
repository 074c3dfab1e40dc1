package com.lansalor.feed.data.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.feed.data.FeedAllRemoteMediator
import com.lansalor.feed.data.FeedDeviceRemoteMediator
import com.lansalor.feed.data.FeedPagingController
import com.lansalor.feed.database.FeedDatabase
import com.lansalor.feed.database.model.CalendarEvent
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.convertToDatabaseEvent
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.FeedApi
import com.lansalor.feed.network.FeedConfiguration
import com.lansalor.feed.network.model.CalendarResult
import com.lansalor.feed.network.model.DonateEvent
import com.lansalor.feed.network.model.EventState
import com.lansalor.feed.network.model.FavoriteEvents
import com.lansalor.feed.network.model.FeedEvent
import com.lansalor.feed.network.model.FeedIds
import com.lansalor.feed.network.model.ShareEvent
import com.lansalor.feed.network.model.ShareResult
import com.lansalor.feed.network.model.SharedMediaList
import com.lansalor.logger.ArloLog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

@OptIn(androidx.paging.ExperimentalPagingApi::class)
class FeedRepository internal constructor(
    private val feedApi: FeedApi,
    private val database: FeedDatabase,
    private val feedConfiguration: FeedConfiguration,
) {

    private val pagerConfig = PagingConfig(
        pageSize = DEFAULT_PAGE_SIZE,
        prefetchDistance = DEFAULT_PREFETCH_DISTANCE,
        enablePlaceholders = false
    )

    private val pagingSourceFactory = { database.feedDatabaseDao.getAllEvents() }

    suspend fun getEventById(id: String) = withContext(Dispatchers.IO) {
        database.feedDatabaseDao.getEvent(id)
    }

    fun getLatestEvent() = database.feedDatabaseDao.getLatestEvent()

    suspend fun isEmpty() = withContext(Dispatchers.IO) {
        database.feedDatabaseDao.countAllEvents() == 0
    }

    fun getAllEvents(fromDate: Date? = null): Flow<PagingData<Event>> {
        return Pager(
            config = pagerConfig,
            remoteMediator = FeedAllRemoteMediator(
                feedApi = feedApi,
                database = database,
                feedConfiguration = feedConfiguration,
                pagingController = FeedPagingController.getInstance().apply {
                    setFromDate(fromDate)
                }
            ),
            pagingSourceFactory = pagingSourceFactory
        ).flow.flowOn(Dispatchers.IO)
    }


    fun getDeviceEvents(fromDate: Date? = null, deviceId: String): Flow<PagingData<Event>> {

        return Pager(
            config = pagerConfig,
            remoteMediator = FeedDeviceRemoteMediator(
                feedApi = feedApi,
                database = database,
                feedConfiguration = feedConfiguration,
                pagingController = FeedPagingController.getInstance().apply {
                    setFromDate(fromDate)
                },
                deviceId = deviceId
            ), pagingSourceFactory = { database.feedDatabaseDao.getAllEventsByDeviceId(deviceId) }
        ).flow.flowOn(Dispatchers.IO)
    }

    fun getCalendarEvents() =
        database.feedDatabaseDao.getLocationCalendarEventsUntilChanged(feedConfiguration.locationId)

    suspend fun getCalendarEventsForDevices(devicesIds: List<String>) =
        withContext(Dispatchers.IO) {
            database.feedDatabaseDao.getCalendarEventsForDevices(devicesIds)
        }

    fun getCalendarEvents(deviceId: String) =
        database.feedDatabaseDao.getDeviceCalendarEventsUntilChanged(deviceId)

    suspend fun getEventData(feedId: String): Event? {
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return null
        val locationId = feedConfiguration.locationId
        val result = feedApi.getEventData(ownerId, locationId, feedId)
        if (result.success) {
            val apiEvent = result.data.events?.firstOrNull() ?: return null
            return convertToDatabaseEvent(apiEvent).also {
                insertEvent(it)
            }
        }
        return null
    }

    private suspend fun insertEvent(event: Event) {
        database.feedDatabaseDao.insertEvent(event)
    }

    private suspend fun updateEvent(event: Event) {
        database.feedDatabaseDao.updateEvent(event)
    }

    suspend fun deleteAll() {
        database.feedDatabaseDao.deleteAll()
    }

    suspend fun deleteAllCalendarEvents() = withContext(Dispatchers.IO) {
        database.feedDatabaseDao.deleteAllCalendarEvents()
    }

    suspend fun setFavouriteEvent(feedId: String, isFavourite: Boolean): Boolean {
        val eventState: EventState = if (isFavourite) EventState.FAVORITE else EventState.NEW
        val event = FeedEvent(feedId, eventState)
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return false
        val locationId = feedConfiguration.locationId
        val result = feedApi.updateEvent(ownerId, locationId, event)
        if (!result.success) {
            return result.success
        }
        database.feedDatabaseDao.getEvent(feedId)?.let {
            it.state = eventState.value
            database.feedDatabaseDao.updateEvent(it)
        }
        return result.success
    }

    suspend fun setFavouriteEvents(feedIds: List<String>, isFavourite: Boolean): Boolean {
        val eventState: EventState = if (isFavourite) EventState.FAVORITE else EventState.NEW
        val event = FavoriteEvents(feedIds, eventState.value)
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return false
        val locationId = feedConfiguration.locationId
        val result = feedApi.favoriteEvents(ownerId, locationId, event)
        if (!result.success) {
            return result.success
        }
        feedIds.forEach {
            database.feedDatabaseDao.getEvent(it)?.let { event ->
                event.state = eventState.value
                database.feedDatabaseDao.updateEvent(event)
            }
        }
        return result.success
    }

    suspend fun donateEvent(feedId: String): Boolean {
        val event = database.feedDatabaseDao.getEvent(feedId)
            ?: return false
        if (event.deviceId == null || event.date == null) {
            return false
        }

        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return false
        val deviceId = "${ownerId}_${event.deviceId}"

        val donateEvent = DonateEvent(event.utcCreatedDate, event.date.toString())

        val result = feedApi.donateEvent(deviceId, donateEvent)
        if (result.success) {
            val updatedEvent = event.copy(donated = true)
            database.feedDatabaseDao.updateEvent(updatedEvent)
        }
        return result.success
    }

    suspend fun shareEvent(
        deviceId: String,
        utcCreatedDate: Long,
        created: String,
        timeZone: String,
        mediaDuration: String,
        name: String,
        contentType: String
    ): ShareResult {

        val event = ShareEvent(
            deviceId = deviceId,
            utcCreatedDate = utcCreatedDate,
            created = created,
            timeZone = timeZone,
            duration = mediaDuration,
            name = name,
            contentType = contentType
        )

        val list = SharedMediaList()
        list.sharedMediaList += event

        return feedApi.shareEvent(list)
    }

    suspend fun shareEvent(feedId: String): ShareResult {
        val event = database.feedDatabaseDao.getEvent(feedId)
            ?: throw IllegalArgumentException("Event with feedId $feedId not found")

        return shareEvent(
            deviceId = event.deviceId
                ?: throw IllegalArgumentException("Event with feedId $feedId has no device id"),
            utcCreatedDate = event.utcCreatedDate,
            created = event.date?.toString()
                ?: throw IllegalArgumentException("Event with feedId $feedId has no date"),
            timeZone = event.timeZone ?: "",
            mediaDuration = event.duration ?: "",
            name = event.utcCreatedDate.toString(),
            contentType = event.contentType ?: ""
        )
    }

    suspend fun deleteEvent(feedId: String): Boolean {
        val event = FeedEvent(feedId)
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return false
        val locationId = feedConfiguration.locationId
        val result = feedApi.deleteEvent(ownerId, locationId, event)
        if (result.success) {
            deleteLocalEvent(feedId)
        }

        return result.success
    }

    suspend fun deleteEvents(feedIds: List<String>): Boolean {
        val ids = FeedIds(feedIds)
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return false
        val locationId = feedConfiguration.locationId
        val result = feedApi.deleteEvents(ownerId, locationId, ids)
        if (result.success) {
            deleteLocalEvents(feedIds)
        }
        return result.success
    }

    suspend fun deleteLocalEvent(feedId: String) {
        database.feedDatabaseDao.deleteEvent(feedId)
    }

    suspend fun deleteLocalEvents(feedId: List<String>) {
        database.feedDatabaseDao.deleteEvents(feedId)
    }

    suspend fun loadCalendarEvents(deviceIds: List<String>) = withContext(Dispatchers.IO) {
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: return@withContext 0
        FeedModuleInstance.instance?.refreshCurrentLocation()


        val calendarEvents: List<Pair<String, CalendarResult>> =
            deviceIds.map { deviceId ->
                async {
                    deviceId to feedApi.getFeedCalendarCountForDevice(
                        ownerId = ownerId,
                        locationId = feedConfiguration.locationId,
                        deviceId = deviceId
                    )
                }
            }.awaitAll()

        val events = calendarEvents.flatMap { (deviceId, calendarResult) ->
            calendarResult.data?.calendarMetaCount?.keys?.map { date ->
                val formatted = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE)
                    .format(DateTimeFormatter.ISO_LOCAL_DATE)
                CalendarEvent(
                    day = formatted,
                    deviceId = deviceId,
                    locationId = feedConfiguration.locationId
                )
            } ?: emptyList()
        }.toSet().toList()

        database.feedDatabaseDao.insertAllCalendarEvents(events)
    }

    suspend fun refreshUnreadFeedCount(deviceId: String?) = withContext(Dispatchers.IO) {
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId
        if (ownerId == null) {
            ArloLog.w(this@FeedRepository.TAG, "Owner id is null, returning.")
            return@withContext
        }
        FeedModuleInstance.instance?.refreshCurrentLocation()

        val calendarResult = run {
            if (deviceId != null) {
                feedApi.getFeedCalendarCountForDevice(
                    ownerId,
                    feedConfiguration.locationId,
                    deviceId
                )
            } else {
                null
            }
        } ?: feedApi.getFeedCalendarCount(ownerId, feedConfiguration.locationId)

        if (!calendarResult.success) {
            ArloLog.w(TAG, "calendarResult is not successful: $calendarResult")
            return@withContext
        }

        try {
            if (deviceId != null) {
                database.feedDatabaseDao.deleteAllCalendarEvents(deviceId)
            } else {
                database.feedDatabaseDao.deleteAllCalendarEventsWithEmptyDeviceId()
            }

            val events = calendarResult.data?.calendarMetaCount?.keys?.map { date ->
                val formatted = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE)
                    .format(DateTimeFormatter.ISO_LOCAL_DATE)
                CalendarEvent(
                    day = formatted,
                    deviceId = deviceId ?: "",
                    locationId = feedConfiguration.locationId
                )
            } ?: emptyList()
            database.feedDatabaseDao.insertAllCalendarEvents(events)
        } catch (e: DateTimeParseException) {
            ArloLog.e(TAG, "Failed to parse and convert date.", e)
        }

        _unreadFeedCount.value = calendarResult.data?.feedCount ?: 0
        ArloLog.d(TAG, "refreshFeedCount $unreadFeedCount")
    }

    fun incrementUnreadFeedCount() {
        _unreadFeedCount.value = _unreadFeedCount.value + 1
        ArloLog.d(TAG, "updateUnreadFeedCount $unreadFeedCount")
    }

    suspend fun resetUnreadFeedCount() = withContext(Dispatchers.IO) {
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: throw Exception(
            "Reset feed count was failed as ownerId is null."
        )
        FeedModuleInstance.instance?.refreshCurrentLocation()
        val result = feedApi.resetFeedCalendarCount(ownerId, feedConfiguration.locationId)
        if (!result.success) {
            throw Exception("Reset feed count was failed with error: ${result.errorMessage}")
        }
        _unreadFeedCount.value = 0
    }

    suspend fun resetUnreadFeedCount(deviceId: String) = withContext(Dispatchers.IO) {
        val ownerId = FeedModuleInstance.instance?.dataProvider?.ownerId ?: throw Exception(
            "Reset feed count was failed as ownerId is null."
        )
        val result = feedApi.resetDevicesFeedCountForDevice(
            ownerId,
            feedConfiguration.locationId,
            deviceId
        )
        if (!result.success) {
            throw Exception("Reset feed count for deviceId=$deviceId was failed with error: ${result.errorMessage}")
        }
        _unreadFeedCount.value = 0
    }

    companion object {
        private const val DEFAULT_PREFETCH_DISTANCE = 20
        const val DEFAULT_PAGE_SIZE = 50
        private val TAG: String = FeedRepository::class.java.name

        private val _unreadFeedCount = MutableStateFlow(0)
        val unreadFeedCount = _unreadFeedCount.asStateFlow()
    }
}
