/*
 * Formats epoch timestamps given in seconds as US-English date strings in the device's default
 * time zone.
 */
package com.lansalor.privacycenter.ui.utils.extension

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

const val SHORT_MONTH_DATE_FORMAT = "MMM d, yyyy"

fun getDefaultDateStringFromEpochTimestamp(
    timestamp: Long,
    dateFormat: String = SHORT_MONTH_DATE_FORMAT
): String {
    val sdf = SimpleDateFormat(dateFormat, Locale.US)
    // With the default pattern, timestamp 0 prints Dec 31, 1969 in zones west of UTC.
    sdf.timeZone = TimeZone.getDefault()
    // convert to millis
    return sdf.format(timestamp * 1000)
}
