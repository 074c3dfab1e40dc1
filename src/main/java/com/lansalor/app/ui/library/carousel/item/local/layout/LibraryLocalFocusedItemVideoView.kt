/*
 * Defines what a local-library video item view must accept from its owner: a download click
 * listener, a favorite flag, a stop-playback request, clip metadata and the current download
 * state, which decides what the view can show.
 */
package com.lansalor.app.ui.library.carousel.item.local.layout

import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemContentView
import com.lansalor.app.ui.library.carousel.item.local.LibraryLocalFocusedItemView

interface LibraryLocalFocusedItemVideoView : LibraryFocusedItemContentView {
    fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemView.OnDownloadClickListener?)
    fun setFavorite(favorite: Boolean)
    fun stopPlayback()
    fun setContentMeta(meta: ContentMeta)
    fun setContentState(state: ContentState)

    data class ContentMeta(
        val contentLengthMillis: Long,
        val aspectRatio: Float,
        val resolution: StatusBitmapCreator.VIDEO_RESOLUTION?
    )

    /**
     * Sealed, so a `when` over it can be exhaustive; only Ready carries content URLs, and only
     * Downloading carries a progress value.
     */
    sealed class ContentState {
        object ReadyToDownload : ContentState()
        object ErrorDownloading : ContentState()
        class Downloading(val progress: Float) : ContentState()
        class Ready(val content: Content) : ContentState()
    }

    data class Content(
        val thumbnailUrl: String,
        val contentUrl: String
    )
}
