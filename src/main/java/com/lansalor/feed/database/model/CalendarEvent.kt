/*
 * Stores one day per location and device, unique by that triple, and an empty deviceId marks a
 * location-wide day.
 */
package com.lansalor.feed.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "CalendarEvent",
    primaryKeys = [
        "locationId", "deviceId", "day"
    ],
)
data class CalendarEvent(
    @ColumnInfo
    val day: String,
    @ColumnInfo(defaultValue = "")
    val deviceId: String = "",
    @ColumnInfo(index = true)
    val locationId: String
)
