/*
 * Lays out an audio playback item as three stacked children of a ConstraintLayout: a seek bar, the
 * audio recording layout below it, and a feature bar of icons. The init block adds all three with
 * zero-size MATCH_CONSTRAINT params. The two ConstraintSet builders then position them, one for
 * regular mode and one for fullscreen mode. Subclasses supply the icon tint through
 * getFeatureBarColor, which is reapplied on every fullscreen change.
 */
package com.lansalor.app.ui.library.carousel.item.base.audio.layout

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.base.LibraryFocusedItemPlaybackLayout
import com.lansalor.app.ui.library.carousel.item.base.features.RecordingFeatureBarView
import com.lansalor.app.widget.player.record.AudioPlayerSeekBar
import com.lansalor.app.widget.player.record.AudioRecordingViewLayout
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId

@SuppressLint("ViewConstructor")
abstract class LibraryFocusedItemAudioLayout @JvmOverloads constructor(
    context: Context,
    protected val seekBar: AudioPlayerSeekBar = AudioPlayerSeekBar(context).withGeneratedId(),
    protected val featureBar: RecordingFeatureBarView = RecordingFeatureBarView(context).withGeneratedId(),
    audioLayout: AudioRecordingViewLayout = AudioRecordingViewLayout(context, seekBar).withGeneratedId()
) : LibraryFocusedItemPlaybackLayout<AudioRecordingViewLayout>(context, audioLayout) {

    companion object {
        /**
         * Elevation of the feature bar drawn over the playback layout
         */
        private const val ELEVATION_CONTROLS = 10f
    }

    init {
        // MATCH_CONSTRAINT gives zero size until constraints fix both sides; both constraint sets
        // later switch the height to WRAP_CONTENT.
        seekBar.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        addView(seekBar)

        audioLayout.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        // The audioLayout is handed this seekBar here as well as in its default constructor, so an
        // audioLayout supplied by a caller also receives it.
        audioLayout.setSeekBar(seekBar)
        addView(audioLayout)

        // No layout params are set for the feature bar; its position and WRAP_CONTENT size come
        // only from the constraint sets.
        featureBar.elevation = ELEVATION_CONTROLS
        addView(featureBar)
    }

    /**
     * The tint is refreshed after the base class switches mode, so getFeatureBarColor is consulted
     * again on every fullscreen or regular change.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        super.setFullscreen(fullscreen)
        refreshFeatureBarColor()
    }

    /**
     * Subclasses can also call this when the color they return changes for other reasons.
     */
    protected fun refreshFeatureBarColor() {
        featureBar.setIconColor(getFeatureBarColor())
    }

    @ColorInt
    protected abstract fun getFeatureBarColor(): Int

    /**
     * Starts from a clone of the layout's current constraints, then clears each child's position
     * with clearPosition before reconnecting it. The seek bar is connected with connectAllParent
     * at wrap height, and the audio layout hangs below it.
     */
    override fun getFullscreenConstraintSet(): ConstraintSet = ConstraintSet().also { set ->
        set.clone(this)

        set.clearPosition(seekBar.id)
        set.clearPosition(playbackLayout.id)
        set.connectAllParent(seekBar.id)
        set.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)
        set.connectHorizontalParent(playbackLayout.id)
        set.connect(
            playbackLayout.id,
            ConstraintSet.TOP,
            seekBar.id,
            ConstraintSet.BOTTOM,
            dimensionOffset(R.dimen.library_audio_audio_layout_margin)
        )
        set.constrainHeight(playbackLayout.id, ConstraintSet.WRAP_CONTENT)
        set.clearPosition(featureBar.id)
        // Unlike the regular set, the feature bar's bottom is tied to the parent rather than to
        // the audio layout, placing it in the parent's lower-left corner with the feature bar
        // margin.
        set.connect(featureBar.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, dimensionOffset(R.dimen.library_video_feature_bar_margin))
        set.connect(featureBar.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dimensionOffset(R.dimen.library_video_feature_bar_margin))
        set.constrainHeight(featureBar.id, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(featureBar.id, ConstraintSet.WRAP_CONTENT)
    }

    /**
     * In regular mode the seek bar spans the parent horizontally and sits
     * library_audio_seek_bar_margin below the top, with the audio layout placed
     * library_audio_audio_layout_margin below it.
     */
    override fun getRegularConstraintSet(): ConstraintSet = ConstraintSet().also { set ->
        set.clone(this)

        set.clearPosition(seekBar.id)
        set.clearPosition(playbackLayout.id)
        set.connectHorizontalParent(seekBar.id)
        set.connect(seekBar.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dimensionOffset(R.dimen.library_audio_seek_bar_margin))
        set.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)
        set.connectHorizontalParent(playbackLayout.id)
        set.connect(
            playbackLayout.id,
            ConstraintSet.TOP,
            seekBar.id,
            ConstraintSet.BOTTOM,
            dimensionOffset(R.dimen.library_audio_audio_layout_margin)
        )
        set.constrainHeight(playbackLayout.id, ConstraintSet.WRAP_CONTENT)
        set.clearPosition(featureBar.id)
        set.connect(featureBar.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, dimensionOffset(R.dimen.library_video_feature_bar_margin))
        // Aligning the feature bar's bottom to the audio layout's bottom lets the icons overlay
        // its lower-left corner and move with it.
        set.connect(
            featureBar.id,
            ConstraintSet.BOTTOM,
            playbackLayout.id,
            ConstraintSet.BOTTOM,
            dimensionOffset(R.dimen.library_video_feature_bar_margin)
        )
        set.constrainHeight(featureBar.id, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(featureBar.id, ConstraintSet.WRAP_CONTENT)
    }
}
