/*
 * Shows a focused carousel item's audio recording as a seek bar stacked above an audio recording
 * view, and rebuilds their constraints whenever fullscreen is toggled. Both child views get
 * generated ids so ConstraintSet can address them, and play clicks are delegated to a source that
 * wraps the audio view. setContent must run before playback is possible: it sets the seek bar's
 * total time and creates the playback controller that stopPlayback later pauses. Favorite state is
 * ignored here.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio.layout

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource
import com.lansalor.app.ui.library.carousel.item.cloud.base.RecordingViewLayoutPlayClickEventSource
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.extension.view.connectAllParent
import com.lansalor.app.utils.extension.view.connectHorizontalParent
import com.lansalor.app.utils.extension.view.dimensionOffset
import com.lansalor.app.utils.extension.view.withGeneratedId

import tv.danmaku.ijk.media.widget.AudioPlayerSeekBar
import tv.danmaku.ijk.media.widget.AudioRecordingViewLayout

/**
 * Default arguments are evaluated in order, so the default audio view is built with the seek bar
 * before it, and the default click source wraps that audio view.
 */
class LibraryCloudFocusedItemAudioContentLayout @JvmOverloads constructor(
        context: Context,
        private val seekBar: AudioPlayerSeekBar = AudioPlayerSeekBar(context).withGeneratedId(),
        private val audioLayout: AudioRecordingViewLayout = AudioRecordingViewLayout(context, seekBar).withGeneratedId(),
        playClickEventSource: PlayClickEventSource = RecordingViewLayoutPlayClickEventSource(audioLayout)
) : ConstraintLayout(context), LibraryCloudFocusedItemAudioContentView,
    PlayClickEventSource by playClickEventSource {

    /**
     * Stays null until setContent, so stopPlayback does nothing before content is set.
     */
    private var controller : IjkRecordingPlaybackController? = null
    /**
     * Starts false, so init applies the regular layout.
     */
    private var isFullscreen: Boolean = false

    init {
        // The zero size is provisional, because setupLayout replaces this view's constraints right
        // after both children are added.
        seekBar.layoutParams = LayoutParams(0, 0)
        addView(seekBar)

        audioLayout.layoutParams = LayoutParams(0, 0)
        audioLayout.setSeekBar(seekBar)
        addView(audioLayout)

        // This must run after both addView calls, since the constraint sets clone the current
        // children.
        setupLayout(isFullscreen)
    }

    private fun setupLayout(isFullscreen: Boolean) {
        if (isFullscreen) {
            getFullscreenConstraintSet().applyTo(this)
        } else {
            getRegularConstraintSet().applyTo(this)
        }
    }

    private fun getFullscreenConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@LibraryCloudFocusedItemAudioContentLayout)

            // Clearing both ids drops the other mode's connections, so constraints from the
            // previous layout cannot linger.
            clear(seekBar.id)
            clear(audioLayout.id)

            // Connecting all four sides with a wrap-content height centres the seek bar in the
            // parent, and the audio view hangs below it.
            connectAllParent(seekBar.id)
            constrainHeight(seekBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            connectHorizontalParent(audioLayout.id)
            connect(audioLayout.id, ConstraintSet.TOP, seekBar.id, ConstraintSet.BOTTOM,
                dimensionOffset(R.dimen.library_audio_audio_layout_margin))
            constrainHeight(audioLayout.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun getRegularConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@LibraryCloudFocusedItemAudioContentLayout)
            clear(seekBar.id)
            clear(audioLayout.id)

            connectHorizontalParent(seekBar.id)
            // Unlike fullscreen, the seek bar is pinned to the top edge with a margin instead of
            // being centred.
            connect(seekBar.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                dimensionOffset(R.dimen.library_audio_seek_bar_margin))
            constrainHeight(seekBar.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            connectHorizontalParent(audioLayout.id)
            connect(audioLayout.id, ConstraintSet.TOP, seekBar.id, ConstraintSet.BOTTOM,
                dimensionOffset(R.dimen.library_audio_audio_layout_margin))
            constrainHeight(audioLayout.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        // The constraints are applied at once, not deferred until the next layout pass.
        setupLayout(fullscreen)
    }

    override fun setFavorite(favorite: Boolean) {
        //Nothing to do, we don't show favorite in this layout
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    /**
     * Each call replaces the controller, so later stopPlayback calls pause only the newest
     * recording's controller.
     */
    override fun setContent(content: Audio) {
        seekBar.setTotalTime(content.contentLengthMillis)
        controller =
            IjkRecordingPlaybackController(
                audioLayout,
                content.contentUrl
            )
        audioLayout.setController(controller)
    }
}
