/*
 * Arranges a video playback view, a seek bar and a feature bar in one constraint-based container,
 * with two arrangements: fullscreen, where the video fills the parent and both bars lie over its
 * bottom edge, and regular, where the video sits at the top with the seek bar below it. The
 * constructor builds the three children by default and hands the seek bar into the video layout;
 * init adds them and raises the bars above the video. On attach the layout subscribes to the video
 * layout's controls-visibility events, which fade the feature bar in or out after a short delay.
 * Listeners registered from outside are passed straight to the video layout.
 */
package com.lansalor.app.ui.library.carousel.item.base.video.layout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.ConstraintSet.WRAP_CONTENT
import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.animateLibraryControlHide
import com.lansalor.app.ui.library.carousel.animateLibraryControlShow
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource.OnControlsVisibilityChangeListener
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPlayerSeekBar
import com.lansalor.app.ui.library.carousel.item.base.LibraryFocusedItemPlaybackLayout
import com.lansalor.app.ui.library.carousel.item.base.features.RecordingFeatureBarView
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAll
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.connectTopParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId
import com.lansalor.ui.utils.AttrUtil

/**
 * The seek bar default is built before the video layout default, which receives it, so the same
 * seek bar instance is both a child here and the video layout's seek bar.
 */
abstract class LibraryFocusedItemVideoLayout(
    context: Context,
    protected val seekBar: LibraryFocusedItemPlayerSeekBar = LibraryFocusedItemPlayerSeekBar(context).withGeneratedId(),
    protected val featureBar: RecordingFeatureBarView = RecordingFeatureBarView(context).withGeneratedId(),
    protected val videoLayout: LibraryVideoRecordingViewLayout = LibraryVideoRecordingViewLayout(context, seekBar).withGeneratedId(),
) : LibraryFocusedItemPlaybackLayout<LibraryVideoRecordingViewLayout>(context, videoLayout), OnControlsVisibilityChangeListener,
    ControlsVisibilityChangeEventSource {

    init {
        // MATCH_CONSTRAINT is 0, so the video has no size until one of the constraint sets below
        // gives it anchors.
        videoLayout.layoutParams = FrameLayout.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT)
        addView(videoLayout)

        // Controls are raised above the video and any overlays
        seekBar.elevation = ELEVATION_CONTROLS
        // Same zero size as the video; the seek bar only gets a real height from WRAP_CONTENT in a
        // constraint set.
        seekBar.layoutParams = ViewGroup.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT)
        addView(seekBar)

        featureBar.elevation = ELEVATION_CONTROLS
        addView(featureBar)
    }

    /**
     * Cloning keeps the constraints of every child, including overlays from addVideoLayoutOverlay.
     * Each bar's old position is cleared first, so anchors from the regular set, such as the seek
     * bar's TOP to video BOTTOM, cannot remain and pull against the new ones.
     */
    override fun getFullscreenConstraintSet() = ConstraintSet().apply {
        clone(this@LibraryFocusedItemVideoLayout)

        // video fills the parent
        clearPosition(playbackLayout.id)
        connectAllParent(playbackLayout.id)
        // With top and bottom tied to the parent, a height of MATCH_CONSTRAINT stretches the video
        // to the full parent height.
        constrainHeight(playbackLayout.id, MATCH_CONSTRAINT)

        // seek bar at the bottom of the video
        clearPosition(seekBar.id)
        connectHorizontalParent(seekBar.id)
        // The video fills the parent here, so this pins the seek bar to the bottom of the screen,
        // drawn over the video.
        connect(seekBar.id, BOTTOM, playbackLayout.id, BOTTOM)
        constrainHeight(seekBar.id, WRAP_CONTENT)

        // feature bar above the seek bar
        clearPosition(featureBar.id)
        connect(
            featureBar.id, LEFT,
            PARENT_ID, LEFT,
            dimensionOffset(R.dimen.library_video_feature_bar_margin),
        )
        // The feature bar is offset from the left edge and from the seek bar's top by the same
        // margin, so it floats just above the seek bar.
        connect(
            featureBar.id, BOTTOM,
            seekBar.id, TOP,
            dimensionOffset(R.dimen.library_video_feature_bar_margin),
        )
        constrainHeight(featureBar.id, WRAP_CONTENT)
        constrainWidth(featureBar.id, WRAP_CONTENT)
    }

    /**
     * The video keeps its own measured height here, so the seek bar hangs below it outside the
     * video, while the feature bar stays inside the video's bottom-left corner.
     */
    override fun getRegularConstraintSet() = ConstraintSet().apply {
        clone(this@LibraryFocusedItemVideoLayout)

        // preview at top
        clearPosition(playbackLayout.id)
        connectHorizontalParent(playbackLayout.id)
        connectTopParent(playbackLayout.id)
        constrainHeight(playbackLayout.id, WRAP_CONTENT)

        // seek bar below the video
        clearPosition(seekBar.id)
        connectHorizontalParent(seekBar.id)
        connect(seekBar.id, TOP, playbackLayout.id, BOTTOM, dimensionOffset(R.dimen.library_video_seek_bar_regular_margin))
        constrainHeight(seekBar.id, WRAP_CONTENT)

        // feature bar at the bottom of the video
        clearPosition(featureBar.id)
        connect(
            featureBar.id, LEFT,
            PARENT_ID, LEFT,
            dimensionOffset(R.dimen.library_video_feature_bar_margin),
        )
        connect(
            featureBar.id, BOTTOM,
            playbackLayout.id, BOTTOM,
            dimensionOffset(R.dimen.library_video_feature_bar_margin),
        )
        constrainHeight(featureBar.id, WRAP_CONTENT)
        constrainWidth(featureBar.id, WRAP_CONTENT)
    }

    override fun setFullscreen(fullscreen: Boolean) {
        // The video layout switches mode first, then the seek bar text color changes, and the base
        // class handling runs last.
        playbackLayout.setFullscreen(fullscreen)

        @ColorRes val color = getSeekBarTextColorRes(fullscreen)
        seekBar.setTextColor(color)
        super.setFullscreen(fullscreen)
    }

    @ColorRes
    private fun getSeekBarTextColorRes(fullscreen: Boolean) = when (fullscreen) {
        true -> AttrUtil.getResourceFromAttr(context, R.attr.videoFullScreenTextColor)
        else -> AttrUtil.getResourceFromAttr(context, android.R.attr.textColorPrimary)
    }

    /**
     * Adds [view] on top of [playbackLayout], constrained to its bounds.
     * The controls stay above it through their elevation.
     */
    protected fun addVideoLayoutOverlay(view: View) {
        // Constraints refer to views by id, so a view without one gets a generated id before it is
        // added.
        if (view.id == View.NO_ID) {
            view.id = View.generateViewId()
        }
        addView(view)

        val constraintSet = ConstraintSet()
        constraintSet.connectAll(view.id, playbackLayout.id)
        constraintSet.applyTo(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and removing in onDetachedFromWindow keeps the subscription tied to the
        // window, so the video layout holds no reference to a detached view. setupLayout then
        // applies the arrangement for the current mode on each attach.
        playbackLayout.addOnControlsVisibilityChangeCallback(this)
        setupLayout(isFullscreen())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        playbackLayout.removeOnControlsVisibilityChangeCallback(this)
    }

    override fun onControlsVisibilityChange(visible: Boolean) {
        // The change is posted with a 10 ms delay. On show, VISIBLE is set when the animation
        // starts, so the fade is seen. On hide, GONE is set only when the animation finishes, so
        // the bar stays on screen while it fades.
        postDelayed({
            when (visible) {
                true -> featureBar.animateLibraryControlShow(startCallback = { featureBar.visibility = View.VISIBLE })
                false -> featureBar.animateLibraryControlHide(finishCallback = { featureBar.visibility = View.GONE })
            }
        }, DELAY_FEATURE_BAR_VISIBILITY_ANIMATION_MILLIS)
    }

    override fun addOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener) {
        // Outside listeners get events directly from the video layout, without the delay this
        // class adds for its own feature bar.
        videoLayout.addOnControlsVisibilityChangeCallback(listener)
    }

    override fun removeOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener) {
        videoLayout.removeOnControlsVisibilityChangeCallback(listener)
    }

    companion object {
        /**
         * View.setElevation takes pixels, so this is 10 px, not 10 dp.
         */
        private const val ELEVATION_CONTROLS = 10f
        private const val DELAY_FEATURE_BAR_VISIBILITY_ANIMATION_MILLIS = 10L
    }
}
