/*
 * Formats and parses yyyyMMdd day strings, either in a location's time zone or in UTC, always with
 * Locale.US. Formatting in one zone and parsing in the other turns a location day into a UTC
 * midnight timestamp. The SimpleDateFormat fields are not synchronized, so an instance is not
 * meant to be used from several threads at once.
 */
package com.lansalor.app.settings.device.basestation.storage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class StorageDateFormatManager(private val locationTimeZone: TimeZone) {
    private companion object {
        const val DATE_FORMATTER_PATTERN = "yyyyMMdd"
    }

    private var locationDateFormatter: SimpleDateFormat =
        SimpleDateFormat(DATE_FORMATTER_PATTERN, Locale.US).apply {
            timeZone = locationTimeZone
        }

    private var utcDateFormatter: SimpleDateFormat =
        SimpleDateFormat(DATE_FORMATTER_PATTERN, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

    fun formatWithLocationZone(timestamp: Long): String = locationDateFormatter.format(timestamp)

    fun formatWithUtcZone(timestamp: Long): String = utcDateFormatter.format(timestamp)

    // Today's date at the location, as a UTC midnight timestamp
    val locationTimestamp: Long
        get() {
            // Consider a zone at UTC+10: at 20:00 UTC the location is already on the next calendar
            // day. The formatted string then names that next day, and parsing it as UTC gives that
            // day's UTC midnight.
            val today = locationDateFormatter.format(System.currentTimeMillis())
            // If parsing gives null, the raw current time is returned, which is not a midnight.
            return utcDateFormatter.parse(today)?.time ?: System.currentTimeMillis()
        }

    fun parseWithUtcZone(date: String): Date? = utcDateFormatter.parse(date)

    fun parseWithLocationZone(date: String): Date? = locationDateFormatter.parse(date)
}
