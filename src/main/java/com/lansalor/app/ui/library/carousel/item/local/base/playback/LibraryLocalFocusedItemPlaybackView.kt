/*
 * Contract for a local item view that plays content. It takes state and meta objects of
 * caller-chosen types, a favorite flag, a download click listener, and start and stop playback
 * commands.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.playback

import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemContentView

interface LibraryLocalFocusedItemPlaybackView<S: ContentState, M: ContentMeta>: LibraryFocusedItemContentView {

    fun setContentState(state: S)

    fun setContentMeta(meta: M)

    fun setOnDownloadClickListener(listener: OnDownloadClickListener)

    fun setFavorite(isFavorite: Boolean)

    fun stopPlayback()

    fun startPlayback()

    interface OnDownloadClickListener {

        fun onDownloadClick()
    }
}
