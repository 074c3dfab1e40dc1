/*
 * Selects which events to load, either all events or one device's, each with an optional
 * from-date.
 */
package com.lansalor.feed.data.interactor

import java.util.Date

sealed class FeedEventsInput {
    data class All(val fromDate: Date? = null) : FeedEventsInput()
    data class Device(val deviceId: String, val fromDate: Date? = null) : FeedEventsInput()
}
