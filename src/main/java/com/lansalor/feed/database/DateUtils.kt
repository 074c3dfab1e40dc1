package com.lansalor.feed.database

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The day of the date as the feed back end takes it (yyyyMMdd, UTC).
 */
fun getEventDateString(date: Date): String =
    SimpleDateFormat("yyyyMMdd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

/**
 * Whether both dates fall on the same calendar day in the given time zone.
 */
fun Date.isDayEquals(today: Date, timeZone: TimeZone): Boolean {
    val first = Calendar.getInstance(timeZone).apply { time = this@isDayEquals }
    val second = Calendar.getInstance(timeZone).apply { time = today }
    return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
        first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
}

fun Date.isAfter(other: Date): Boolean = after(other)
