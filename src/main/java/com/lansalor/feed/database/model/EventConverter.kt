/*
 * Maps network feed events onto the database Event model. convertToDatabaseEvent copies fields one
 * to one, with three exceptions: it builds a composite feedId when the network supplies none, it
 * prefers a locally known device name, and it rebuilds media metadata with integer fields.
 * localCreatedDate is left unset. convertDurationToLong separately turns an HH:mm:ss duration
 * string into whole seconds.
 */
package com.lansalor.feed.database.model

import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.logger.ArloLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import com.lansalor.feed.network.model.Event as NetworkEvent
import com.lansalor.feed.network.model.MediaMeta as NetworkMediaMeta

private const val TAG = "EventConverter"

fun convertToDatabaseEvent(networkEvent: NetworkEvent): Event =
    Event(
        feedId = networkEvent.feedId ?: makePrimaryKey(networkEvent),
        eventId = networkEvent.eventId,
        locationId = networkEvent.locationId,
        utcCreatedDate = networkEvent.utcCreatedDate,
        date = networkEvent.date,
        timeZone = networkEvent.timeZone,
        deviceId = networkEvent.deviceId,
        modelId = networkEvent.modelId,
        type = networkEvent.type,
        name = networkEvent.deviceId?.let {
            // The name comes from the module's data provider when a deviceId is present, the
            // provider exists and it returns a name; otherwise the network name is kept.
            FeedModuleInstance.instance?.dataProvider?.getDeviceName(it)
        } ?: networkEvent.name,
        activeMode = networkEvent.activeMode,
        state = networkEvent.state,
        duration = networkEvent.duration,
        degreeC = networkEvent.degreeC,
        profile = networkEvent.profile,
        objCategory = networkEvent.objCategory,
        contentType = networkEvent.contentType,
        contentSize = networkEvent.contentSize,
        contentUrl = networkEvent.contentUrl,
        thumbnailType = networkEvent.thumbnailType,
        thumbnailSize = networkEvent.thumbnailSize,
        thumbnailUrl = networkEvent.thumbnailUrl,
        hideForMe = networkEvent.hideForMe,
        hideForOthers = networkEvent.hideForOthers,
        mediaMeta = makeDatabaseMediaMeta(networkEvent.mediaMeta),
        xCloudId = networkEvent.xCloudId,
        donated = networkEvent.donated
    )

/**
 * Joins eventId, deviceId and utcCreatedDate with '!', so "e1", "d2" and 1000 give "e1!d2!1000"; a
 * null deviceId appears as the text null.
 */
private fun makePrimaryKey(networkEvent: NetworkEvent) =
    "${networkEvent.eventId}!${networkEvent.deviceId}!${networkEvent.utcCreatedDate}"

/**
 * Returns null when no metadata is given or when any numeric field throws NumberFormatException
 * during conversion; in that case the values are logged and the whole metadata is dropped rather
 * than partly kept.
 */
private fun makeDatabaseMediaMeta(networkMediaMeta: NetworkMediaMeta?): MediaMeta? {
    if (networkMediaMeta != null) {
        try {
            return MediaMeta(
                bitRate = networkMediaMeta.bitRate?.toInt(),
                codecTagString = networkMediaMeta.codecTagString,
                height = networkMediaMeta.height?.toInt(),
                width = networkMediaMeta.width?.toInt()
            )
        } catch (e: NumberFormatException) {
            ArloLog.e(
                TAG,
                "Event $networkMediaMeta has invalid media meta data: " +
                        "bitRate ${networkMediaMeta.bitRate} " +
                        "height ${networkMediaMeta.height} " +
                        "width ${networkMediaMeta.width}"
            )
        }
    }

    return null
}

/**
 * Returns the duration in seconds, or 0 when the input is null or cannot be parsed as HH:mm:ss.
 */
fun convertDurationToLong(duration: String?): Long {
    var totalDuration: Long = 0
    if (duration != null) {
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        try {
            val date = timeFormat.parse(duration)
            val cal = Calendar.getInstance()
            cal.time = date
            // For "01:02:03" this gives 1*3600 + 2*60 + 3 = 3723.
            totalDuration = (cal.get(Calendar.HOUR_OF_DAY) * 3600L +
                    cal.get(Calendar.MINUTE) * 60L +
                    cal.get(Calendar.SECOND)).toLong()
        } catch (e: ParseException) {
        }
    }
    return totalDuration
}
