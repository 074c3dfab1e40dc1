package com.lansalor.app.ui.library.carousel.item.local.video.layout

import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentMeta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentState
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalFocusedItemPlaybackView
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.Meta
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.VideoContentState
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator

interface LibraryLocalFocusedItemVideoView : LibraryLocalFocusedItemPlaybackView<VideoContentState, Meta> {
    /**
     * Download lifecycle of a video item. Only Ready carries playable content.
     */
    sealed class VideoContentState : ContentState {
        object ReadyToDownload : VideoContentState()
        object PreProcessing : VideoContentState()
        class Downloading(val progress: Float) : VideoContentState()
        object ErrorDownloading : VideoContentState()
        object RetryDownload : VideoContentState()
        class Ready(val content: Content) : VideoContentState()
    }

    /**
     * Length in milliseconds, the frame's aspect ratio, and the resolution badge (null: none shown).
     */
    data class Meta(
        val contentLengthMillis: Long,
        val aspectRatio: Float,
        val resolution: StatusBitmapCreator.VIDEO_RESOLUTION?
    ) : ContentMeta

    /**
     * The thumbnail is shown until playback starts; the content URL goes to the player.
     */
    data class Content(
        val thumbnailUrl: String,
        val contentUrl: String
    )
}
