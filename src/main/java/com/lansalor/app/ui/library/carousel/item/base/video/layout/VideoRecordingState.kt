/*
 * Lets callers register a VideoPlayerState listener for player session changes.
 */
package com.lansalor.app.ui.library.carousel.item.base.video.layout

interface VideoRecordingState {
    fun setVideoPlayerStateListener(listener: VideoPlayerState)
}
