/*
 * Top of a date, then camera, then trigger lookup: getDay formats the Date as yyyyMMdd and wraps
 * that day's map.
 */
package com.lansalor.ratls.metadata

import java.util.Date

class Metadata internal constructor(
    val metadata: Map<String, Map<String, Map<String, TriggerMetadata>>>,
) {

    fun getDay(date: Date): DayMetadata? {
        val formattedDate = MetadataDateFormat().format(date)
        val day = metadata[formattedDate] ?: return null
        return DayMetadata(day)
    }
}
