/*
 * Converts one stored feed event into a FeedEventItem, returned as a BaseRecordingItem. It looks
 * up the owning device to fill its unique id and turns the hour-minute-second duration text into
 * whole seconds. Missing names and ids become empty strings, while URLs, object category and media
 * size are passed through.
 */
package com.lansalor.app.feed.ui.clip

import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.FeedObjectCategoryAdapter
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.feed.database.model.Event
import com.lansalor.logger.ArloLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class FeedEventToBaseRecordingItemMapper(
    private val deviceUtils: DeviceUtils
) {

    private fun convertDuration(duration: String?): kotlin.time.Duration {
        if (duration == null) {
            return 0.seconds
        }
        return try {
            // A new format is built on each call, with the default locale and time zone, and the
            // calendar reads the fields in that same zone, so 00:02:30 gives 150 seconds;
            // unparsable text gives zero after a warning.
            val format = SimpleDateFormat("HH:mm:ss")
            val parsedTime = format.parse(duration)
            val calendar = Calendar.getInstance()
            calendar.time = parsedTime

            (calendar.get(Calendar.HOUR_OF_DAY)).hours +
                    (calendar.get(Calendar.MINUTE)).minutes +
                    (calendar.get(Calendar.SECOND)).seconds
        } catch (e: ParseException) {
            ArloLog.w(TAG, "Failed to parse duration: $duration", e)
            0.seconds
        }
    }

    fun map(event: Event): BaseRecordingItem {
        // When the lookup returns no device, uniqueId falls back to an empty string.
        val device = deviceUtils.getDeviceByDeviceId(event.deviceId, ArloSmartDevice::class.java)
        val deviceUniqueId: String = device?.uniqueId ?: ""
        return FeedEventItem(
            feedId = event.feedId,
            uniqueId = deviceUniqueId,
            eventId = event.eventId,
            deviceId = event.deviceId ?: "",
            deviceName = event.name ?: "",
            modelId = event.modelId ?: "",
            thumbnailUrl = event.thumbnailUrl,
            contentUrl = event.contentUrl,
            contentType = event.contentType ?: "",
            date = event.date.toString(),
            utcCreatedDate = event.utcCreatedDate,
            mediaDurationSec = convertDuration(event.duration).inWholeSeconds.toInt(),
            objCategory = event.objCategory?.let { FeedObjectCategoryAdapter().convert(it) },
            state = event.state ?: "",
            isDonated = event.donated ?: false,
            mediaHeightPx = event.mediaMeta?.height,
            mediaWidthPx = event.mediaMeta?.width,
            )
    }
}
