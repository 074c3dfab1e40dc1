/*
 * Gson-mapped toggle for one event type, kept in the filter data's eventTypes list.
 */
package com.lansalor.feed.data.model

import com.lansalor.feed.data.FilterEventType
import com.google.gson.annotations.SerializedName

data class EventFilter(
    @SerializedName("eventType")
    val eventType: FilterEventType,

    @SerializedName("enabled")
    val enabled: Boolean
)
