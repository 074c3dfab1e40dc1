package com.lansalor.app.ui.library.carousel.item.local.video.layout

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.local.base.playback.layout.LibraryLocalPlaybackFocusedItemContentLayout
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.Meta
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.VideoContentState
import com.lansalor.ui.extensions.view.withGeneratedId
import com.bumptech.glide.RequestManager

/**
 * Content layout for a locally stored video recording. The default video layout gets a generated
 * id because the constraint sets address child views by id. Controls visibility events come from
 * the video layout.
 */
@SuppressLint("ViewConstructor")
class LibraryLocalVideoFocusedItemContentLayout @JvmOverloads constructor(
    context: Context,
    fragmentManager: FragmentManager?,
    glide: RequestManager,
    baseRecordingItem: BaseRecordingItem?,
    videoLayout: LibraryLocalFocusedItemVideoLayout =
        LibraryLocalFocusedItemVideoLayout(context, glide, baseRecordingItem).withGeneratedId(),
) : LibraryLocalPlaybackFocusedItemContentLayout<VideoContentState, Meta, LibraryLocalFocusedItemVideoLayout>(
    context, fragmentManager, videoLayout
),
    LibraryLocalVideoFocusedItemContentView,
    ControlsVisibilityChangeEventSource by videoLayout {

    /**
     * The base class handles the state first. This override only toggles the download speed
     * banner: shown while a download is pending, failing or running, hidden once data is local.
     */
    override fun setContentState(state: VideoContentState) {
        super.setContentState(state)
        when (state) {
            VideoContentState.ReadyToDownload,
            VideoContentState.ErrorDownloading,
            VideoContentState.RetryDownload,
            is VideoContentState.Downloading -> {
                downloadSpeedBanner.visibility = View.VISIBLE
            }
            VideoContentState.PreProcessing,
            is VideoContentState.Ready -> {
                downloadSpeedBanner.visibility = View.GONE
            }
        }
    }
}
