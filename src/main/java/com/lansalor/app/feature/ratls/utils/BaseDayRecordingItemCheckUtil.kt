package com.lansalor.app.feature.ratls.utils

import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.recordings.RatlsDayRecordingItem

/**
 * Checks that tell cloud recordings from recordings stored on a base station (RATLS), which can't
 * be selected, have no presigned thumbnail to load and never ask for smart feedback.
 */
object BaseDayRecordingItemCheckUtil {

    @JvmStatic
    fun isSelectable(item: BaseDayRecordingItem): Boolean = item !is RatlsDayRecordingItem

    /**
     * True when the thumbnail can be fetched from its presigned URL.
     */
    @JvmStatic
    fun isLoadThumbnail(item: BaseDayRecordingItem): Boolean =
        item !is RatlsDayRecordingItem && !item.presignedThumbnailUrl.isNullOrEmpty()

    /**
     * Only cloud recordings carry the smart feedback request.
     */
    @JvmStatic
    fun isSmartFeedbackRequired(item: BaseDayRecordingItem): Boolean =
        item is DayRecordingItem && item.isSmartFeedbackRequired
}
