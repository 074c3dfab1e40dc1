/*
 * Plays a cloud audio recording inside the shared focused-item audio layout. setContent sets the
 * seek bar's total time and swaps in a new IjkRecordingPlaybackController bound to playbackLayout.
 * startPlayback and stopPlayback then drive that controller, and the feature bar colour follows
 * the fullscreen state.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio.layout

import android.annotation.SuppressLint
import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.base.audio.layout.LibraryFocusedItemAudioLayout
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.utils.AttrUtil

/**
 * Audio player of a cloud recording: each setContent builds a controller for the content URL,
 * and start and stop do nothing before that.
 */
@SuppressLint("ViewConstructor")
class LibraryCloudFocusedItemAudioLayout(
    context: Context,
    private val baseRecordingItem: BaseRecordingItem?
) : LibraryFocusedItemAudioLayout(context), LibraryCloudFocusedItemAudioView {

    /**
     * Null until the first setContent.
     */
    private var controller: IjkRecordingPlaybackController? = null

    /**
     * The primary colour is used in fullscreen and the secondary text colour otherwise; both are
     * read from the current theme attributes.
     */
    override fun getFeatureBarColor(): Int {
        return if (isFullscreen()) {
            AttrUtil.getColorFromAttr(context, R.attr.colorPrimary)
        } else {
            AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary)
        }
    }

    override fun startPlayback() {
        controller?.play()
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    override fun setContent(content: Audio) {
        // The total time is set from the content's length in milliseconds before the new
        // controller exists.
        seekBar.setTotalTime(content.contentLengthMillis)

        val playbackRepositoryHandler =
            AppSingleton.getInstance().moduleProvider.recordingPlaybackModule.measurementRepo

        // The previous controller is released before it is replaced.
        controller?.releaseFull()
        // The controller gets the playback view, the URL, the measurement repository from the app
        // singleton and the recording item, which may be null.
        controller = IjkRecordingPlaybackController(
            playbackLayout,
            content.contentUrl,
            playbackRepositoryHandler,
            baseRecordingItem,
            playbackLayout.context
        ).apply {
            // The playback layout is given the new controller so its own controls drive it.
            playbackLayout.setController(this)
        }
    }

    override fun setFavorite(favorite: Boolean) {
        featureBar.setFavorite(favorite)
    }
}
