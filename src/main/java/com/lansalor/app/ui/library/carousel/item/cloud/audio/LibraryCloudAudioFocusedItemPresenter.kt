/*
 * Presents a cloud audio recording in the focused carousel item. bind lets the base presenter
 * attach the view, then adds the recording info and the live-camera link, but only for feed
 * events. createContent turns the item into an Audio, for example 12 seconds into 12000 ms.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio

import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemPresenter

class LibraryCloudAudioFocusedItemPresenter(item: BaseRecordingItem) :
    BaseLibraryCloudFocusedItemPresenter<Audio, LibraryCloudAudioFocusedItemView>(item) {

    override fun bind(view: LibraryCloudAudioFocusedItemView) {
        super.bind(view)
        showFeedRecordingInfo()
    }

    /**
     * Only feed events carry the recording info and device id.
     */
    private fun showFeedRecordingInfo() {
        if (item !is FeedEventItem) return
        view?.setRecordingInfo(item.utcCreatedDate, item.smartObject)
        view?.showViewLiveCamera {
            // If view is null when the link is tapped, the tap does nothing.
            view?.onLiveViewSelected(item.deviceId)
        }
    }

    /**
     * Seconds become milliseconds. A missing content URL becomes an empty string.
     */
    override fun createContent() = Audio(
        item.presignedContentUrl ?: "",
        item.mediaDurationSecond * 1000L
    )
}
