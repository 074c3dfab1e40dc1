/*
 * Keeps paging state for an event feed across loads. Before each load the caller passes the
 * LoadType to onLoad, which returns true when that direction should be skipped, or otherwise picks
 * the page key and direction. getNextRequest then turns that choice into a request. processEvents
 * takes the response's events and page key, converts the events for the database and stores the
 * key for the next load. The calls must come in that order, since each step reads the fields the
 * previous one wrote.
 */
package com.lansalor.feed.data

import androidx.paging.LoadType
import com.lansalor.feed.database.getEventDateString
import com.lansalor.feed.database.model.convertToDatabaseEvent
import com.lansalor.feed.network.model.Event
import com.lansalor.feed.network.model.FeedPagingRequest
import com.lansalor.logger.ArloLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import com.lansalor.feed.database.model.Event as DatabaseEvent

class FeedPagingController {
    companion object {
        private val TAG = FeedPagingController::class.java.name
        /**
         * One shared instance: callers of getInstance all see the same keys and completion flags.
         */
        private val instance = FeedPagingController()

        fun getInstance(): FeedPagingController = instance
    }

    private val calendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * Key for the next PREPEND, set only from a PREPEND response. Null means either that no
     * prepend has happened yet or that the start of the feed was reached, and hasPrepended tells
     * these apart.
     */
    private var prevKey: String? = null
    private var nextKey: String? = null
    private var nextRequestKey: String? = null
    private var hasPrepended: Boolean = false
    private var ascending: Boolean = false
    private var fromDate: String? = null
    private var allPrependComplete: Boolean = false
    private var allAppendComplete: Boolean = false
    private var earliestDate: Date? = null
    private var latestDate: Date? = null

    init {
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * True means skip this load and false means build a request. Example: a REFRESH response with
     * key k1 sets nextKey, so the next APPEND requests k1 and returns false. Once an APPEND
     * response is empty or keyless, the following APPEND returns true.
     */
    fun onLoad(loadType: LoadType): Boolean {
        when (loadType) {
            LoadType.REFRESH -> {
                ArloLog.d(TAG, "onLoad: REFRESH")
                // REFRESH clears keys, direction and completion flags but keeps fromDate and the
                // earliest and latest dates.
                this.nextRequestKey = null
                ascending = false
                hasPrepended = false
                prevKey = null
                nextKey = null
                allPrependComplete = false
                allAppendComplete = false
            }

            LoadType.PREPEND -> {
                // This early return does not set allPrependComplete, so isPagingComplete stays
                // false while a from-date is set unless a PREPEND response already marked it.
                if (fromDate != null) {
                    return true // prepend is skipped while a from-date is set
                }
                // The first PREPEND goes ahead with a null key. Only after a PREPEND response has
                // been processed does a null prevKey mean the start of the feed.
                if (hasPrepended && prevKey == null) {
                    ArloLog.d(TAG, "onLoad: PREPEND end of pagination reached")
                    allPrependComplete = true
                    return true // There are no items to prepend as it is the end of the pagination in this direction already
                }
                ascending = true
                nextRequestKey = prevKey
                ArloLog.d(TAG, "onLoad: PREPEND ")
            }

            LoadType.APPEND -> {
                if (nextKey == null) {
                    ArloLog.d(TAG, "onLoad: APPEND end of pagination reached")
                    allAppendComplete = true
                    return true // There are no items to append as it is the end of the pagination in this direction already
                }
                ascending = false
                nextRequestKey = nextKey
                ArloLog.d(TAG, "onLoad: APPEND ")
            }
        }
        return false
    }

    fun getNextRequest(): FeedPagingRequest {
        return FeedRequestBuilder().setAscending(ascending).setFromDate(fromDate).setLimit(50).setNextKey(nextRequestKey).build()
    }

    fun setFromDate(newFromDate: Date?) {
        this.fromDate = newFromDate?.let { getEventDateString(it) }
    }

    fun isPagingComplete(): Boolean {
        return allPrependComplete && allAppendComplete
    }

    /**
     * Sorts the events by their natural order, converts each one and returns them in that order.
     * An empty page or a null key ends that direction by nulling its key and setting its complete
     * flag. Dates are updated only for non-empty pages, because the helpers call first() and
     * last().
     */
    fun processEvents(loadType: LoadType, nextPageKey: String?, latestEvents: List<Event>): MutableList<DatabaseEvent> {
        val sortedEvents = latestEvents.sorted()
        val dbEvents: MutableList<DatabaseEvent> = sortedEvents.map { event: Event ->
            convertToDatabaseEvent(event)
        }.toMutableList()
        when (loadType) {
            LoadType.REFRESH -> {
                // REFRESH stores the key for APPEND only and never sets prevKey. A null key marks
                // appending complete even when events came back.
                nextKey = nextPageKey
                if (dbEvents.isNotEmpty()) {
                    earliestDate = getEarliestDate(sortedEvents, earliestDate)
                    latestDate = getLatestDate(sortedEvents, latestDate)
                }
                if (nextKey == null) {
                    allAppendComplete = true
                }
            }

            LoadType.PREPEND -> {
                prevKey = if (dbEvents.isEmpty() || nextPageKey == null) {
                    allPrependComplete = true
                    null
                } else {
                    nextPageKey
                }
                // Set even for an empty response, so a later PREPEND with a null prevKey is
                // treated as the end.
                hasPrepended = true
                if (dbEvents.isNotEmpty()) {
                    earliestDate = getEarliestDate(sortedEvents, earliestDate)
                    latestDate = getLatestDate(sortedEvents, latestDate)
                }
            }

            LoadType.APPEND -> {
                nextKey = if (dbEvents.isEmpty() || nextPageKey == null) {
                    allAppendComplete = true
                    null
                } else {
                    nextPageKey
                }
                if (dbEvents.isNotEmpty()) {
                    earliestDate = getEarliestDate(sortedEvents, earliestDate)
                    latestDate = getLatestDate(sortedEvents, latestDate)
                }
            }
        }
        return dbEvents
    }

    /**
     * Requires a non-empty list, since first() throws otherwise. Treats the first sorted event as
     * the earliest and keeps the earlier of it and the stored date; a null stored date takes the
     * new value.
     */
    private fun getEarliestDate(sortedEvents: List<Event>, earliestDate: Date?): Date {
        val earliestDateFromNewItems = Date(sortedEvents.first().utcCreatedDate)
        return if (earliestDate != null) {
            if (earliestDateFromNewItems.before(earliestDate)) {
                earliestDateFromNewItems
            } else {
                earliestDate
            }
        } else {
            earliestDateFromNewItems
        }
    }

    /**
     * Same as getEarliestDate but uses last() and keeps the later date.
     */
    private fun getLatestDate(sortedEvents: List<Event>, latestDate: Date?): Date {
        val latestDateFromNewItems = Date(sortedEvents.last().utcCreatedDate)
        return if (latestDate != null) {
            if (latestDateFromNewItems.after(latestDate)) {
                latestDateFromNewItems
            } else {
                latestDate
            }
        } else {
            latestDateFromNewItems
        }
    }

    private fun getFromDate(dateStr: String?): Date? {
        if (dateStr == null) {
            return calendar.time
        }
        var date: Date? = null
        try {
            date = dateFormat.parse(dateStr)
        } catch (e: ParseException) {
            ArloLog.e(TAG, "Invalid date $dateStr", e)
        }

        if (date == null) {
            return null
        }

        return date
    }
}
