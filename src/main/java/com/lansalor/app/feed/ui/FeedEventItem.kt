/*
 * Builds a feed event as a serializable recording item. Constructor values are copied into
 * inherited BaseRecordingItem fields, and contentType sets both recordingType and storage format.
 * FeedFragmentFactory later switches on recordingType to choose a viewer.
 */
package com.lansalor.app.feed.ui

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.ui.library.carousel.item.RecordingTypeFromContentTypeFactory
import com.lansalor.devices.camera.CameraInfo.ANALYTICS_OBJECT
import java.io.Serializable

class FeedEventItem(
    val feedId: String,
    uniqueId: String,
    val eventId: String,
    deviceId: String,
    deviceName: String,
    val modelId: String,
    thumbnailUrl: String?,
    contentUrl: String?,
    contentType: String,
    date: String?,
    utcCreatedDate: Long,
    mediaDurationSec: Int,
    objCategory: ANALYTICS_OBJECT?,
    state: String,
    isDonated: Boolean,
    mediaHeightPx: Int?,
    mediaWidthPx: Int?
) : BaseRecordingItem(), Serializable {
    enum class RecordingType {
        IMAGE,
        VIDEO,
        AUDIO
    }

    /**
     * May be null, and FeedFragmentFactory throws for such an item.
     */
    var recordingType: RecordingType?
    var mediaHeightPx: Int?
    var mediaWidthPx: Int?

    init {
        this.uniqueId = uniqueId
        this.deviceId = deviceId
        name = deviceName
        presignedThumbnailUrl = thumbnailUrl
        presignedContentUrl = contentUrl
        this.contentType = contentType
        recordingType = RecordingTypeFromContentTypeFactory(contentType).create()
        storageFormat = getStorageFormatFromContentType(contentType)
        createdDate = date
        this.mediaHeightPx = mediaHeightPx
        this.mediaWidthPx = mediaWidthPx
        // Aspect ratio is width divided by height and is set only when both sizes are known. For
        // example, 1920 by 1080 gives about 1.78. Otherwise the inherited value is left as it was.
        if (mediaHeightPx != null && mediaWidthPx != null) {
            aspectRatio = mediaWidthPx.toFloat() / mediaHeightPx.toFloat()
        }
        this.utcCreatedDate = utcCreatedDate
        mediaDurationSecond = mediaDurationSec
        smartObject = objCategory
        // Only the exact string "favorite" marks the item FAVORITE. Any other state, including
        // other casing such as "Favorite", becomes NEW.
        currentState = if (state == "favorite") {
            BaseDayRecordingItem.RecordingState.FAVORITE
        } else {
            BaseDayRecordingItem.RecordingState.NEW
        }
        this.isDonated = isDonated
    }
}
