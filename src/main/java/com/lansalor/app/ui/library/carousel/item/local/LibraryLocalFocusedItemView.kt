package com.lansalor.app.ui.library.carousel.item.local

import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView

/**
 * A recording kept on the base station's local storage, shown in the library carousel: it is
 * downloaded before it plays, and can be saved or shared from the download.
 */
interface LibraryLocalFocusedItemView : LibraryFocusedItemView {

    /**
     * The path of the downloaded file to share.
     */
    data class ShareData(val path: String)

    interface OnDownloadClickListener {
        fun onDownloadClick()
    }

    fun showArloSmartUpsell()

    fun shareMedia(data: ShareData)

    fun onSaveSuccess(path: String)

    fun onSaveError(error: Exception?)
}
