/*
 * Picks the fragment that displays a feed event item. The item's own type wins; when it is null, a
 * type is derived from presignedContentUrl, and a null URL leaves the type null. Anything other
 * than VIDEO fails require with IllegalArgumentException, which PeekEventActivity catches.
 */
package com.lansalor.app.feed.ui

import com.lansalor.app.feed.ui.peek.BasePeekFocusedItemFragment
import com.lansalor.app.feed.ui.peek.video.PeekVideoFocusedItemFragment
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingType
import com.lansalor.app.ui.library.carousel.item.RecordingTypeFromContentUrlFactory
import com.lansalor.base.creation.Factory

class PeekFragmentFactory(private val item: FeedEventItem) : Factory<BasePeekFocusedItemFragment<*>> {

    override fun create(): BasePeekFocusedItemFragment<*> {
        val type = item.type ?: calculateTypeFromContentUrl(item)

        require(type == RecordingType.VIDEO) {
            "Invalid item type for peek: ${item.type})"
        }

        return PeekVideoFocusedItemFragment.newInstance(item)
    }

    private fun calculateTypeFromContentUrl(item: FeedEventItem): RecordingType? {
        return item.presignedContentUrl?.let {
            RecordingTypeFromContentUrlFactory(it).create()
        }
    }
}
