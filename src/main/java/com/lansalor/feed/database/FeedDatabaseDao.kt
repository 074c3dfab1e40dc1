/*
 * Declares the Room queries over the events, filter and CalendarEvent tables: paged and list reads
 * of events newest first, inserts, updates, deletes, counts and calendar-day lookups. Flow queries
 * re-emit whenever their table changes, and the default wrapper methods add distinctUntilChanged
 * so collectors only see a value that differs from the previous one. Location-wide calendar rows
 * are the ones whose deviceId is empty, so the location query and the empty-id delete both test
 * for ''.
 */
package com.lansalor.feed.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lansalor.feed.database.model.CalendarEvent
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.Filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface FeedDatabaseDao {

    /**
     * Room invalidates this PagingSource when events changes, so the pager reloads pages newest
     * first.
     */
    @Query("SELECT * FROM events ORDER BY timestamp DESC")
    fun getAllEvents(): PagingSource<Int, Event>

    /**
     * The argument is matched against locationId with LIKE, so % and _ in it act as wildcards.
     */
    @Query("SELECT * FROM events WHERE locationId like :deviceId ORDER BY timestamp DESC")
    fun getAllEventsByDeviceId(deviceId: String): PagingSource<Int, Event>

    @Query("SELECT * FROM events ORDER BY timestamp DESC")
    suspend fun getAllEventsIntoList(): List<Event>

    /**
     * Returns null when no row has this feedId.
     */
    @Query("SELECT * FROM events WHERE feedId = :id")
    suspend fun getEvent(id: String): Event?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEvent(event: Event)

    /**
     * On a key conflict REPLACE removes the stored row and inserts the new one, so the latest copy
     * wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(events: List<Event>)

    /**
     * Matches by primary key and changes nothing for an event that is not stored yet.
     */
    @Update
    suspend fun updateEvent(event: Event)

    /**
     * A row whose locationId, deviceId and day already exist is skipped, so re-sending the same
     * days adds no duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllCalendarEvents(dates: List<CalendarEvent>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFilter(filter: Filter)

    @Update
    suspend fun updateFilter(filter: Filter)

    /**
     * Suppresses equal consecutive day lists, for example when a write to another location's
     * CalendarEvent row triggers a re-query.
     */
    fun getLocationCalendarEventsUntilChanged(locationId: String): Flow<List<String>> =
        getCalendarEventsForLocation(locationId).distinctUntilChanged()

    fun getDeviceCalendarEventsUntilChanged(deviceId: String): Flow<List<String>> =
        getCalendarEventsForDevice(deviceId).distinctUntilChanged()

    @Query("SELECT * FROM filter WHERE locationId = :locationId")
    suspend fun getFilterData(locationId: String): Filter?

    fun getFilterDataAsFlowDistinct(locationId: String): Flow<Filter?> =
        getFilterDataAsFlow(locationId).distinctUntilChanged()

    @Query("SELECT * FROM filter WHERE locationId = :locationId")
    fun getFilterDataAsFlow(locationId: String): Flow<Filter?>

    /**
     * Emits the single row with the highest timestamp, or null while the table is empty.
     */
    @Query("SELECT * FROM events ORDER BY timestamp DESC limit 1")
    fun getLatestEvent(): Flow<Event?>

    /**
     * An empty list matches nothing and deletes no rows.
     */
    @Query("DELETE FROM events WHERE feedId IN (:feedIds)")
    suspend fun deleteEvents(feedIds: List<String>)

    @Query("DELETE FROM events WHERE feedId = :feedId")
    suspend fun deleteEvent(feedId: String)

    @Query("DELETE FROM events")
    suspend fun deleteAll()

    /**
     * This method does not suspend, so it blocks the calling thread, and Room rejects it on the
     * main thread unless main-thread queries are allowed.
     */
    @Query("DELETE FROM CalendarEvent")
    fun deleteAllCalendarEvents()

    @Query("SELECT COUNT(1) FROM events")
    fun countAllEvents(): Int

    /**
     * The lower bound is inclusive, and rows whose feedId is the literal 'placeholder' are not
     * counted.
     */
    @Query("SELECT COUNT(1) FROM events WHERE utcCreatedDate >= :utcCreatedDate AND feedId != 'placeholder'")
    fun countAllEventsSince(utcCreatedDate: Long): Int

    /**
     * The range is half-open, so with [0,100) and [100,200) an event at 100 is counted only in the
     * second.
     */
    @Query("SELECT COUNT(1) FROM events WHERE utcCreatedDate >= :utcStartDate AND utcCreatedDate < :utcEndDate AND feedId != 'placeholder'")
    fun countEventsBetweenDates(utcStartDate: Long, utcEndDate: Long): Int

    // Location-wide calendar entries are the ones stored without a device id
    @Query("SELECT CalendarEvent.day FROM CalendarEvent WHERE locationId = :locationId AND deviceId = ''")
    fun getCalendarEventsForLocation(locationId: String): Flow<List<String>>


    /**
     * Passing '' removes the location-wide rows of every location.
     */
    @Query("DELETE FROM CalendarEvent WHERE deviceId = :deviceId")
    suspend fun deleteAllCalendarEvents(deviceId: String)

    @Query("DELETE FROM CalendarEvent WHERE deviceId == ''")
    suspend fun deleteAllCalendarEventsWithEmptyDeviceId()

    @Query("SELECT CalendarEvent.day FROM CalendarEvent WHERE deviceId = :deviceId")
    fun getCalendarEventsForDevice(deviceId: String): Flow<List<String>>


    /**
     * Days are not deduplicated, so a day stored for two of the devices appears twice.
     */
    @Query("SELECT CalendarEvent.day FROM CalendarEvent WHERE deviceId IN (:devicesIds)")
    fun getCalendarEventsForDevices(devicesIds: List<String>): List<String>


}
