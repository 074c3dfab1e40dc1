/*
 * Joins the local item view and the playback content contract, and adds a request to open a
 * camera's live view by device id.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.playback

import com.lansalor.app.ui.library.carousel.item.local.LibraryLocalFocusedItemView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.layout.LibraryLocalPlaybackFocusedItemContentView

interface LibraryLocalPlaybackFocusedItemView<S: ContentState, M: ContentMeta> :
    LibraryLocalFocusedItemView, LibraryLocalPlaybackFocusedItemContentView<S, M> {

    fun showLiveCamera(deviceId: String)
}
