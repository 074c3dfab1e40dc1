package com.lansalor.app.feed.ui.peek.video

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.feed.ui.peek.BasePeekFocusedItemPresenter
import com.lansalor.app.feed.ui.peek.BasePeekFocusedItemView
import com.lansalor.app.ui.library.carousel.item.base.Video

/**
 * Builds the video content of a peeked feed item; the resolution is shown only when the item asks
 * for it.
 */
class PeekVideoFocusedItemPresenter(
    item: BaseRecordingItem
) : BasePeekFocusedItemPresenter<Video, BasePeekFocusedItemView<Video>>(item) {

    override fun createContent(): Video {
        return Video(
            item.presignedThumbnailUrl!!,
            item.presignedContentUrl ?: "",
            item.mediaDurationSecond * 1000L,
            item.aspectRatio,
            if (item.shouldDisplayResolution) item.videoResolution else null
        )
    }
}
