/*
 * Gson-mapped payload pairing per-key counts from "calendarMetaCount" with a single total
 * "feedCount".
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class CalendarData(
    @SerializedName("calendarMetaCount")
    val calendarMetaCount:Map<String, Int>,
    @SerializedName("feedCount")
    val feedCount: Int
)
