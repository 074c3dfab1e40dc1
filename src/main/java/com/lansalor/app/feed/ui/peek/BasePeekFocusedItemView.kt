/*
 * Adds sharing, copy-link, record-action and closing operations to the focused-item and cloud
 * content view contracts for feed peek screens.
 */
package com.lansalor.app.feed.ui.peek

import com.lansalor.app.library.RecordActionController
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemContentView

interface BasePeekFocusedItemView<T : Content> :
        LibraryFocusedItemView,
        LibraryCloudFocusedItemContentView<T> {
    /**
     * Implementations create a controller tied to their host; the fragment base requires a
     * RequestPermissionsCompatActivity.
     */
    fun createRecordActionController(): RecordActionController
    fun startEmailShare(subject: String, content: String)
    fun showCopyLinkToast()
    fun startCopyLink(copyLink: String)
    fun finishAndClose()
}
