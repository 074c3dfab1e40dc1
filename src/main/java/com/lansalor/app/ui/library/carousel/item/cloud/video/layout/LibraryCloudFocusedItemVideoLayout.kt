/*
 * Plays a cloud video recording inside the shared focused-item video layout. setContent first
 * shows the thumbnail, total time and aspect ratio on playbackLayout. It then swaps in a new
 * IjkRecordingPlaybackController wired to that layout and finally sets the resolution badge.
 * startPlayback and stopPlayback only forward to the controller.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video.layout

import android.annotation.SuppressLint
import android.content.Context
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.base.video.layout.LibraryFocusedItemVideoLayout
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.AppSingleton
import com.bumptech.glide.RequestManager

/**
 * Video player of a cloud recording: each setContent builds a controller for the content URL,
 * and start and stop do nothing before that.
 */
@SuppressLint("ViewConstructor")
class LibraryCloudFocusedItemVideoLayout(
    context: Context,
    private val glide: RequestManager,
    private val baseRecordingItem: BaseRecordingItem?
) : LibraryFocusedItemVideoLayout(context), LibraryCloudFocusedItemVideoView {

    private var controller: IjkRecordingPlaybackController? = null

    override fun startPlayback() {
        controller?.play()
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    override fun setFavorite(favorite: Boolean) {
        featureBar.setFavorite(favorite)
    }

    override fun setContent(content: Video) {
        playbackLayout.apply {
            // The thumbnail is loaded through the Glide request manager passed to the constructor.
            setThumbnailUrl(glide, content.thumbnailUrl)
            setTotalTime(content.contentLengthMillis)
            setAspectRatio(content.aspectRatio)
        }

        val playbackRepositoryHandler =
            AppSingleton.getInstance().moduleProvider.recordingPlaybackModule.measurementRepo

        // The previous controller is released before it is replaced.
        controller?.releaseFull()
        // Each new controller takes the measurement repository from the app singleton, plus the
        // recording item, which may be null.
        controller = IjkRecordingPlaybackController(
            playbackLayout,
            content.contentUrl,
            playbackRepositoryHandler,
            baseRecordingItem,
            playbackLayout.context
        ).apply {
            playbackLayout.setController(this)
        }

        // The resolution badge is set last, after the controller is in place.
        featureBar.setResolution(content.resolution)
    }
}
