/*
 * Turns a paged stream of stored feed events into a paged stream of clip items for the clips view.
 * map keeps only video, audio and image events and sends each one to mapImage, mapVideo or
 * mapAudio. These share field rules, size defaults, a label from mapEventType, and duration
 * parsing through the one format instance held by the mapper.
 */
package com.lansalor.app.feed.ui.clip

import android.content.Context
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import com.lansalor.app.feed.ui.FeedObjectCategoryAdapter
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.SmartObjectUtil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.network.model.EventState
import com.lansalor.logger.ArloLog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class FeedClipsViewPagingMapper(
    private val appContext: Context,
    private val durationFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault()),
    private val smartObjectAdapter: FeedObjectCategoryAdapter = FeedObjectCategoryAdapter()
) {
    /**
     * Fallback pixel size for snapshots and videos when the event has no media metadata, or that
     * dimension is null.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    private companion object {
        // default media size
        const val DEFAULT_MEDIA_WIDTH = 1920

        // default media size
        const val DEFAULT_MEDIA_HEIGHT = 1072
    }

    /**
     * Input:  feed data PagingData stream
     * Output: PagingData stream and mapped to slot type
     */
    fun map(flow: Flow<PagingData<Event>>): Flow<PagingData<FeedClipsViewContract.FeedClip>> {
        // The outer map rebuilds each emitted PagingData, and flowOn moves this operator and the
        // upstream flow onto Dispatchers.Default.
        return flow.map { pagingData ->
            pagingData.filter { event ->
                event.isVideo || event.isAudio || event.isImage
            }.map { event ->
                when {
                    // The filter above uses the same three checks, so one of these branches
                    // matches for every event that passed it.
                    event.isImage -> mapImage(event)
                    event.isVideo -> mapVideo(event)
                    event.isAudio -> mapAudio(event)
                    else -> error("Unknown event type: ${event.contentType}")
                }
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * A null content type counts as not video, and matching is by prefix, so a value such as
     * video/mp4 qualifies.
     */
    private val Event.isVideo: Boolean
        get() = contentType?.startsWith("video") ?: false

    private val Event.isAudio: Boolean
        get() = contentType?.startsWith("audio") ?: false

    private val Event.isImage: Boolean
        get() = contentType?.startsWith("image") ?: false

    /**
     * Favorite is decided by comparing the raw state string with the FAVORITE value.
     */
    private val Event.isFavorite: Boolean
        get() = state == EventState.FAVORITE.value

    /**
     * contentUrl and deviceId are required here: a null in either throws NullPointerException
     * while mapping.
     */
    private fun mapImage(event: Event): FeedClipsViewContract.FeedClip.Snapshot {
        return FeedClipsViewContract.FeedClip.Snapshot(
            id = event.feedId,
            contentUrl = event.contentUrl!!,
            deviceName = event.name ?: "",
            eventType = mapEventType(event),
            timestamp = convertTimeStamp(event),
            deviceId = event.deviceId!!,
            isFavorite = event.isFavorite,
            isDonated = event.donated ?: false,
            width = event.mediaMeta?.width ?: DEFAULT_MEDIA_WIDTH,
            height = event.mediaMeta?.height ?: DEFAULT_MEDIA_HEIGHT,
        )
    }

    /**
     * A video also requires a non-null thumbnailUrl, and its duration is zero when the text is
     * missing or cannot be parsed.
     */
    private fun mapVideo(event: Event): FeedClipsViewContract.FeedClip.Video {
        return FeedClipsViewContract.FeedClip.Video(
            id = event.feedId,
            contentUrl = event.contentUrl!!,
            deviceName = event.name ?: "",
            eventType = mapEventType(event),
            timestamp = convertTimeStamp(event),
            deviceId = event.deviceId!!,
            isFavorite = event.isFavorite,
            isDonated = event.donated ?: false,
            width = event.mediaMeta?.width ?: DEFAULT_MEDIA_WIDTH,
            height = event.mediaMeta?.height ?: DEFAULT_MEDIA_HEIGHT,
            duration = convertDuration(event.duration),
            thumbnailUrl = event.thumbnailUrl!!,
        )
    }

    /**
     * Audio carries no size, and its event type is a fixed localized string rather than the
     * object-category label.
     */
    private fun mapAudio(event: Event): FeedClipsViewContract.FeedClip.Audio {
        return FeedClipsViewContract.FeedClip.Audio(
            id = event.feedId,
            contentUrl = event.contentUrl!!,
            deviceName = event.name ?: "",
            eventType = appContext.getString(R.string.a2e3448bb4c86ac147ed81203db063ff7),
            timestamp = convertTimeStamp(event),
            deviceId = event.deviceId!!,
            isFavorite = event.isFavorite,
            isDonated = event.donated ?: false,
            duration = convertDuration(event.duration),
        )
    }

    /**
     * The object category wins when the adapter converts it to a non-null object, and otherwise
     * the event type is converted instead. The chosen object becomes a localized label. An empty
     * string is returned when neither converts or the label is null.
     */
    private fun mapEventType(event: Event): String {
        // Object category takes precedence over the event type
        val type = (
                (event.objCategory?.let { smartObjectAdapter.convert(it) }) ?: event.type?.let {
                    smartObjectAdapter.convert(
                        it
                    )
                })?.let { mapSmartObject(it) }
        return type ?: ""
    }

    private fun mapSmartObject(smartObject: CameraInfo.ANALYTICS_OBJECT): String? {
        return SmartObjectUtil.createDetectedObjectString(appContext, smartObject)
    }

    private fun convertTimeStamp(event: Event): Date {
        // utcCreatedDate is read as milliseconds since the epoch, as the Date constructor expects.
        return Date(event.utcCreatedDate)
    }

    private fun convertDuration(duration: String?): Duration {
        if (duration == null) {
            return 0.seconds
        }
        return try {
            // The text is parsed as a time of day in the default time zone, and the calendar reads
            // the fields back in that same zone, so 01:02:03 yields 1 h 2 min 3 s, i.e. 3723
            // seconds.
            val parsedTime = durationFormat.parse(duration)
            val calendar = Calendar.getInstance()
            calendar.time = parsedTime
            calendar.get(Calendar.HOUR_OF_DAY).hours +
                    calendar.get(Calendar.MINUTE).minutes +
                    calendar.get(Calendar.SECOND).seconds
        } catch (e: ParseException) {
            // Unparsable text is logged and treated as zero length rather than failing the
            // mapping.
            ArloLog.w(TAG, "Failed to parse duration: $duration", e)
            0.seconds
        }
    }
}
