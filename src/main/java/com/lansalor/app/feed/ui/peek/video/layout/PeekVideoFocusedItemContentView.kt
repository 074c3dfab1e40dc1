/*
 * Describes a peek video content view. It adds an optional anchor view and a full-screen flag to
 * the `Video` content and playback contracts.
 */
package com.lansalor.app.feed.ui.peek.video.layout

import android.view.View
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.LibraryCloudFocusedItemContentView

interface PeekVideoFocusedItemContentView : LibraryCloudFocusedItemContentView<Video>
    , PeekFocusedItemVideoView {

    val anchorView: View?
    val isFullScreen: Boolean
}
