/*
 * Adapts the library's focused audio layout for use as a feed clip. The seek bar is hidden on
 * creation, and setContent shows only the total length. Play and pause go to an attached
 * IjkRecordingPlaybackController. Until setPlayerController is called, startPlayback and
 * stopPlayback do nothing because the controller is null. The regular constraint set centres the
 * playback layout and pins the feature bar to its lower-left corner, and the bar's colour depends
 * on the fullscreen state.
 */
package com.lansalor.app.feed.ui.clip

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.base.audio.layout.LibraryFocusedItemAudioLayout
import com.lansalor.app.ui.library.carousel.item.cloud.audio.layout.LibraryCloudFocusedItemAudioView
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.widget.player.record.AudioRecordingViewLayout
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.utils.AttrUtil

class AudioClipView(context: Context) : LibraryFocusedItemAudioLayout(context), LibraryCloudFocusedItemAudioView {

    init {
        // Hidden from the start; the regular constraint set still positions the seek bar, so the
        // layout stays defined if it is ever shown.
        seekBar.visibility = View.GONE
    }

    /**
     * Resolved from the current theme on each call: colorPrimary in fullscreen, secondary text
     * colour otherwise.
     */
    override fun getFeatureBarColor(): Int {
        return if (isFullscreen()) {
            AttrUtil.getColorFromAttr(context, R.attr.colorPrimary)
        } else {
            AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary)
        }
    }
    /**
     * Exposes the playback layout so a controller can be built around it before being passed to
     * setPlayerController.
     */
    val recordingLayout: AudioRecordingViewLayout get() = playbackLayout

    /**
     * Null until setPlayerController runs, which makes play and pause no-ops until then.
     */
    private var controller: IjkRecordingPlaybackController? = null

    /**
     * Clones the current constraints and clears the old positions first, so no leftover
     * connections mix with the new ones. The seek bar then spans the parent at the top with a
     * margin. The wrap-content playback layout is tied to all four parent sides, which centres it.
     * The feature bar sits at the parent's left edge and aligns with the playback layout's bottom.
     */
    override fun getRegularConstraintSet(): ConstraintSet {
        return ConstraintSet().also {
            it.clone(this@AudioClipView)
            it.clearPosition(seekBar.id)
            it.clearPosition(playbackLayout.id)
            it.connectHorizontalParent(seekBar.id)
            it.connect(seekBar.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dimensionOffset(R.dimen.library_audio_seek_bar_margin))
            it.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)
            it.connectAllParent(playbackLayout.id)
            it.constrainWidth(playbackLayout.id, ConstraintSet.WRAP_CONTENT)
            it.constrainHeight(playbackLayout.id, ConstraintSet.WRAP_CONTENT)
            it.clearPosition(featureBar.id)
            it.connect(featureBar.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, dimensionOffset(R.dimen.library_video_feature_bar_margin))
            it.connect(featureBar.id, ConstraintSet.BOTTOM, playbackLayout.id, ConstraintSet.BOTTOM, dimensionOffset(R.dimen.library_video_feature_bar_margin))
            it.constrainHeight(featureBar.id, ConstraintSet.WRAP_CONTENT)
            it.constrainWidth(featureBar.id, ConstraintSet.WRAP_CONTENT)
        }
    }

    override fun startPlayback() {
        controller?.play()
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    override fun setContent(content: Audio) {
        // Only the length from the content is used here; the other fields of the Audio content are
        // ignored.
        seekBar.setTotalTime(content.contentLengthMillis)
    }

    fun setPlayerController(controller: IjkRecordingPlaybackController) {
        // Fully releases the previous controller, if any, before the new one is stored and bound
        // to the playback layout.
        this.controller?.releaseFull()
        this.controller = controller
        playbackLayout.setController(controller)
    }

    override fun setFavorite(favorite: Boolean) {
        featureBar.setFavorite(favorite)
    }
}
