package com.lansalor.app.ui.library.carousel.item

import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.base.creation.Factory

class RecordingTypeFromContentTypeFactory(
    private val contentType: String
) : Factory<FeedEventItem.RecordingType?> {

    /**
     * Matches the type part of a MIME type such as "video/mp4" by prefix, as the feed mapper does.
     * Any other content type gives null.
     */
    override fun create(): FeedEventItem.RecordingType? = when {
        contentType.startsWith("video") -> FeedEventItem.RecordingType.VIDEO
        contentType.startsWith("image") -> FeedEventItem.RecordingType.IMAGE
        contentType.startsWith("audio") -> FeedEventItem.RecordingType.AUDIO
        else -> null
    }
}
