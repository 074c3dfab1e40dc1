/*
 * Extends the cloud focused-item content view with commands that start and stop playback of its
 * content.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.base.playback.layout

import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemContentView

interface LibraryCloudFocusedItemPlaybackView<T : Content> : LibraryCloudFocusedItemContentView<T> {
    fun startPlayback()
    fun stopPlayback()
}
