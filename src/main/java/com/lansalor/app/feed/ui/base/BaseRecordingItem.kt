/*
 * Holds the metadata shared by recording items: ids, names and dates, type and state, presigned
 * content and thumbnail URLs, analytics categories and display hints. Most of it is mutable JVM
 * fields that Java code reads and writes directly. The defaults are 1080 resolution, a 16:9 aspect
 * ratio and a duration of -1 seconds. Two helpers derive formats in opposite directions: one cuts
 * the subtype out of a MIME-style content type, and the other maps the content URL's file
 * extension to a MIME type through the platform MimeTypeMap.
 */
package com.lansalor.app.feed.ui.base

import android.webkit.MimeTypeMap
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingType
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator.VIDEO_RESOLUTION
import com.lansalor.devices.camera.CameraInfo.ANALYTICS_OBJECT
import com.lansalor.logger.ArloLog

/**
 * A base class for recording items.
 */
abstract class BaseRecordingItem {

    /**
     * Video resolution of the recording. The default value is 1080P.
     */
    @JvmField
    var videoResolution: VIDEO_RESOLUTION = VIDEO_RESOLUTION.SIZE_1080

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException; it is open, so
     * subclasses may override it.
     */
    open lateinit var uniqueId: String

    @JvmField
    var name: String? = null
    @JvmField
    var timeZone: String? = null
    @JvmField
    var createdDate: String? = null
    @JvmField
    var localCreatedDate: Long = 0
    @JvmField
    var type: RecordingType? = null
    @JvmField
    var contentType: String? = null
    @JvmField
    var utcCreatedDate: Long = 0
    @JvmField
    var objCategories: ArrayList<ANALYTICS_OBJECT>? = null
    @JvmField
    var smartObject: ANALYTICS_OBJECT? = null
    @JvmField
    var presignedContentUrl: String? = null
    @JvmField
    var presignedThumbnailUrl: String? = null
    @JvmField
    var storageFormat: String? = null
    @JvmField
    var isDonated: Boolean = false
    @JvmField
    var isSmartFeedbackRequired: Boolean = false
    @JvmField
    var shouldDisplayResolution: Boolean = false
    /**
     * Like uniqueId, this must be assigned before it is first read, or the read throws.
     */
    open lateinit var deviceId: String
    @JvmField
    var currentState: RecordingState? = null
    @JvmField
    var triggerType: RecordingTriggerType? = null
    // Store recording's duration in seconds
    @JvmField
    var mediaDurationSecond = -1

    /**
     * Width divided by height, about 1.78 by default.
     */
    @JvmField
    var aspectRatio: Float = 16f / 9f

    /**
     * Uses the argument, not the contentType field. It returns everything after the first slash,
     * so "video/mp4" gives "mp4" and "video/mp4; codecs=x" keeps "mp4; codecs=x"; without a slash
     * it logs an error and returns an empty string.
     */
    fun getStorageFormatFromContentType(contentType: String): String {
        var storageFormatVal = ""
        val contentTypeParts = contentType.indexOf('/')
        if (contentTypeParts < 0) {
            ArloLog.e(getTAG(this), "Invalid contentType value:$contentType")
            return storageFormatVal
        }

        storageFormatVal = contentType.substring(contentTypeParts + 1)
        return storageFormatVal
    }

    /**
     * Glide-free lookup: an extension such as "MP4" is lowercased to "mp4" before the map lookup,
     * and the result is null when the map knows no type for it.
     */
    fun getMimeType(): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(this.presignedContentUrl)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }
}
