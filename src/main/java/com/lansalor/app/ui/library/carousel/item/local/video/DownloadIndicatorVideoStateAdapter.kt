/*
 * Maps each video content state one-to-one onto a download indicator state; because the when is
 * used as an expression, any new video state must be mapped here before the code compiles.
 */
package com.lansalor.app.ui.library.carousel.item.local.video

import com.lansalor.app.ui.library.carousel.item.local.RecordingDownloadIndicatorView.State
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.VideoContentState
import com.lansalor.base.function.Adapter

/**
 * Adapts Video content state to Download indicator state
 */
class DownloadIndicatorVideoStateAdapter : Adapter<VideoContentState, State> {

    override fun convert(input: VideoContentState): State {
        return when (input) {
            VideoContentState.ReadyToDownload -> State.Ready
            VideoContentState.ErrorDownloading -> State.Error
            VideoContentState.RetryDownload -> State.RetryDownload
            // Pre-processing and Ready both display as finished; for Downloading, its progress
            // value is passed through unchanged.
            VideoContentState.PreProcessing -> State.Finished
            is VideoContentState.Downloading -> State.Downloading(input.progress)
            is VideoContentState.Ready -> State.Finished
        }
    }
}
