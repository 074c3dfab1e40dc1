package com.lansalor.app.ui.library.carousel.item.cloud

import android.content.res.Resources
import com.lansalor.app.feed.ui.FeedEventItem
import com.lansalor.app.library.RecordActionController
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.feed.ui.share.ShareDialogBuilder

/**
 * A cloud recording in the library carousel: it can be donated, shared, favorited, saved and
 * deleted. The confirmation requests run callback only once the user approves.
 */
interface LibraryCloudFocusedItemView<T : Content> :
    LibraryFocusedItemView,
    LibraryCloudFocusedItemContentView<T> {

    fun getResources(): Resources

    fun requestDonateConfirmation(callback: () -> Unit)

    fun showDonateSuccessfulMessage()

    fun requestDeleteConfirmation(callback: () -> Unit)

    fun createRecordActionController(): RecordActionController

    fun showShareDialog(includeShareFileOption: Boolean, listener: ShareDialogBuilder.ShareDialogClickListener)

    fun startEmailShare(subject: String, content: String)

    fun startCopyLink(copyLink: String)

    fun startFileShare(item: FeedEventItem)

    fun showToast(message: String)

    /**
     * A positive id means the download was started.
     */
    fun notifyDownloading(downloadId: Long)

    fun finishAndClose()
}
