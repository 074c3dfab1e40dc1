/*
 * Formats a count of minutes since midnight as 12-hour clock text.
 */
package com.lansalor.routines.ui.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

fun minutesOfDayToFormattedText(minutesOfDay: Int): String {
    val dateFromMinutesOfDay = Date(minutesOfDay * 60 * 1000L)
    val df = SimpleDateFormat("hh:mm aa")
    // UTC stops the device zone from shifting the epoch offset, so 90 gives 01:30 AM.
    df.timeZone = TimeZone.getTimeZone("UTC")

    return df.format(dateFromMinutesOfDay)
}
