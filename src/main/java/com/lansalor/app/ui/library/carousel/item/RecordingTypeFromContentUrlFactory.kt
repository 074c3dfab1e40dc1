/*
 * Maps a content URL to a recording type by its file extension: mp4 gives VIDEO, jpg or jpeg gives
 * IMAGE, and any other extension, or none at all, gives null.
 */
package com.lansalor.app.ui.library.carousel.item

import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.base.creation.Factory

class RecordingTypeFromContentUrlFactory(
    private val contentUrl: String
) : Factory<BaseDayRecordingItem.RecordingType?> {

    override fun create(): BaseDayRecordingItem.RecordingType? = try {
        // Matching is case-sensitive, so an upper-case "MP4" falls through to null.
        when (getFileExtensionFromUrl(contentUrl)) {
            "mp4" -> BaseDayRecordingItem.RecordingType.VIDEO
            "jpg", "jpeg" -> BaseDayRecordingItem.RecordingType.IMAGE
            else -> null
        }
    } catch (e: IllegalArgumentException) {
        null
    }

    // The query string is dropped before looking for the extension
    private fun getFileExtensionFromUrl(url: String): String = url
        .substringBefore("?")
        .substringAfterLast(".", "")
        .apply {
            // For example, "a/b.mp4?t=1" is cut to "a/b.mp4" and yields "mp4".
            require(length > 0) { "No extension found in provided URL: $url" }
        }
}
