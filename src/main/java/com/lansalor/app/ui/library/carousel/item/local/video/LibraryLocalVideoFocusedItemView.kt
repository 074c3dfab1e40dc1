/*
 * Defines the video focused-item view contract by joining the generic local playback view,
 * specialised to video content states and meta, with the video content view's methods. This lets
 * the presenter drive both through one view reference.
 */
package com.lansalor.app.ui.library.carousel.item.local.video

import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalPlaybackFocusedItemView
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.Meta
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.VideoContentState
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalVideoFocusedItemContentView

interface LibraryLocalVideoFocusedItemView :
    LibraryLocalPlaybackFocusedItemView<VideoContentState, Meta>,
    LibraryLocalVideoFocusedItemContentView
