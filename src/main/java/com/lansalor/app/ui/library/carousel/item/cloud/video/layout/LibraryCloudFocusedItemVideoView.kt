package com.lansalor.app.ui.library.carousel.item.cloud.video.layout

import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.base.playback.layout.LibraryCloudFocusedItemPlaybackView

/**
 * The focused-item playback view contract, fixed to Video content.
 */
interface LibraryCloudFocusedItemVideoView : LibraryCloudFocusedItemPlaybackView<Video>
