/*
 * Supplies a cloud snapshot's image and, for feed items only, its recording details to the
 * snapshot view. After the base bind, a feed event item sends its creation time and smart object,
 * and the live-camera action is wired to open that item's device.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.snapshot

import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Snapshot
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemPresenter

class LibraryCloudSnapshotFocusedItemPresenter(item: BaseRecordingItem) :
    BaseLibraryCloudFocusedItemPresenter<Snapshot, LibraryCloudSnapshotFocusedItemView>(item) {

    override fun bind(view: LibraryCloudSnapshotFocusedItemView) {
        super.bind(view)
        showFeedRecordingInfo()
    }

    private fun showFeedRecordingInfo() {
        if (item !is FeedEventItem) return
        view?.setRecordingInfo(item.utcCreatedDate, item.smartObject)
        view?.showViewLiveCamera {
            view?.onLiveViewSelected(item.deviceId)
        }
    }

    /**
     * Throws if the item has no presigned thumbnail URL.
     */
    override fun createContent() = Snapshot(
        item.presignedThumbnailUrl!!,
        item.aspectRatio
    )
}
