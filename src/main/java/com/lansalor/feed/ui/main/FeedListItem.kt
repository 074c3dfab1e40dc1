/*
 * Defines the feed list's row types: event rows share the open FeedEvent base and its Event, and
 * date separator rows hold a title and date.
 */
package com.lansalor.feed.ui.main

import com.lansalor.feed.database.model.Event

import java.util.Date

sealed class FeedListItem {
    open class FeedEvent(open val event: Event) : FeedListItem()
    data class CameraEvent(override val event: Event) : FeedEvent(event)
    data class SensorEvent(override val event: Event) : FeedEvent(event)
    data class StatusEvent(override val event: Event) : FeedEvent(event)
    data class DateSeparator(
        val title: String,
        val date: Date
    ) : FeedListItem()
}
