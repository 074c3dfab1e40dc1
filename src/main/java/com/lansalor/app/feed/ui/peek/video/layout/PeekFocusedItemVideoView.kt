/*
 * Marks the peek focused-item playback view as a cloud focused-item playback view that works with
 * `Video` content.
 */
package com.lansalor.app.feed.ui.peek.video.layout

import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.base.playback.layout.LibraryCloudFocusedItemPlaybackView

interface PeekFocusedItemVideoView
    : LibraryCloudFocusedItemPlaybackView<Video>
