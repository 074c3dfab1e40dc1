/*
 * Declares what the cloud video presenter calls on its view: it merges the focused-item,
 * unsure-detection and feed-event views, and adds donation and feedback prompts, play-click wiring
 * and a playback start.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.feed.ui.layout.FeedEventView
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemView
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource

interface LibraryCloudVideoFocusedItemView :
    LibraryCloudFocusedItemView<Video>,
    LibraryCloudFocusedItemUnsureDetectionView,
    FeedEventView,
    FeedEventView.LiveViewListener {
    /**
     * The presenter runs the donate request inside approvedCallback.
     */
    fun requestDonation(item: BaseRecordingItem, approvedCallback: () -> Unit)
    /**
     * The Boolean reports whether feedback was given; the presenter refreshes either way and
     * continues to donation only on true.
     */
    fun requestSmartFeedback(item: BaseRecordingItem, callback: (Boolean) -> Unit)

    fun setOnPlayClickListener(listener: PlayClickEventSource.OnPlayClickListener?)

    fun startPlayback()
}
