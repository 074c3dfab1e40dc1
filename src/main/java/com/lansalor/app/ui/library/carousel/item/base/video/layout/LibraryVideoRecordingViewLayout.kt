/*
 * Extends the shared video recording layout for the library carousel. It adds a tinted underlay
 * over the video that follows the controls, broadcasts the base class's bar-visibility changes to
 * any registered listeners, and passes player session state on to an optional VideoPlayerState
 * listener. It also controls whether parent views may take its touch events. Controls show only
 * when the base class allows them and isSeekBarVisible is true. Changing that flag runs
 * updateControlsVisibility again without animation.
 */
package com.lansalor.app.ui.library.carousel.item.base.video.layout

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.ui.library.carousel.animateLibraryControlHide
import com.lansalor.app.ui.library.carousel.animateLibraryControlShow
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource.OnControlsVisibilityChangeListener
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPlayerSeekBar
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar
import com.lansalor.app.widget.player.record.VideoRecordingViewLayout
import com.lansalor.ui.extensions.view.withGeneratedId
import java.util.concurrent.CopyOnWriteArrayList

open class LibraryVideoRecordingViewLayout @JvmOverloads constructor(
    context: Context,
    seekBar: RecordingPlayerSeekBar = LibraryFocusedItemPlayerSeekBar(context),
    showPlayPause: Boolean = true,
) : VideoRecordingViewLayout(context, true, "", seekBar), ControlsVisibilityChangeEventSource, VideoRecordingState {

    /**
     * Tinted underlay shown behind the controls while they are visible
     */
    private val controlsUnderlay: View = View(context).withGeneratedId().apply {
        // The underlay starts hidden and is shown only by the controls and play/pause visibility
        // handlers below.
        setBackgroundResource(com.lansalor.commonresources.R.color.arlo_black_transparent)
        isVisible = false
    }

    /**
     * Holds at most one listener; each call to setVideoPlayerStateListener replaces the previous
     * one.
     */
    private var videoPlayerStateListener: VideoPlayerState? = null

    init {
        bottomLeftContainer.isVisible = false
        addVideoViewOverlay(controlsUnderlay)
        showPlayPauseButton = showPlayPause
    }

    /**
     * Property initializers run in declaration order, so this list is created after the init block
     * above. Iteration uses a snapshot, so a listener may add or remove itself during dispatch.
     */
    private val controlsVisibilityChangeCallbacks = CopyOnWriteArrayList<OnControlsVisibilityChangeListener>()

    override fun setVideoPlayerStateListener(listener: VideoPlayerState) {
        this.videoPlayerStateListener = listener
    }

    /**
     * Widens the base's protected setFullscreen to public, so an enclosing layout can switch this
     * view's mode.
     */
    public override fun setFullscreen(isFullscreen: Boolean) {
        super.setFullscreen(isFullscreen)
    }

    override fun addOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener) {
        controlsVisibilityChangeCallbacks.add(listener)
    }

    override fun removeOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener) {
        controlsVisibilityChangeCallbacks.remove(listener)
    }

    override fun onBarsVisibilityChange(visible: Boolean) {
        controlsVisibilityChangeCallbacks.forEach { callback -> callback.onControlsVisibilityChange(visible) }
    }

    override fun shouldShowControls(): Boolean = super.shouldShowControls() && isSeekBarVisible

    override fun onPlayerSessionStateChanged(session: BasePlayerSession, state: BasePlayerSession.State?) {
        super.onPlayerSessionStateChanged(session, state)
        // The base class reacts to the state change first; only then is the external listener
        // told.
        videoPlayerStateListener?.onPlayerSessionStateChanged(session, state)
    }

    /**
     * Override prevents parent layouts from intercepting the movement on the seek bar
     */
    override fun onSeekTrackingTouchEvent(isDragging: Boolean) {
        // While the thumb is dragged, ancestors cannot steal the gesture. When the drag ends,
        // interception is allowed again.
        requestDisallowInterceptTouchEvent(isDragging)
        super.onSeekTrackingTouchEvent(isDragging)
    }

    /**
     * Override lets parent layouts intercept touch events only while scrolling is allowed
     */
    override fun setParentScrollable(isScrollable: Boolean) {
        this.requestDisallowInterceptTouchEvent(!isScrollable)
    }

    override fun updateControlsVisibility(animate: Boolean) {
        // The underlay follows the same show/hide decision the base class just made. When
        // animated, VISIBLE is set as the fade-in starts and GONE only after the fade-out ends.
        super.updateControlsVisibility(animate)
        if (shouldShowControls()) {
            when (animate) {
                true -> controlsUnderlay.animateLibraryControlShow(startCallback = {
                    controlsUnderlay.visibility = View.VISIBLE
                })
                else -> controlsUnderlay.visibility = View.VISIBLE
            }
        } else {
            when (animate) {
                true -> controlsUnderlay.animateLibraryControlHide(finishCallback = {
                    controlsUnderlay.visibility = View.GONE
                })
                else -> controlsUnderlay.visibility = View.GONE
            }
        }
    }

    override fun onPlayPauseButtonVisibilityChange(visible: Boolean) {
        // In fullscreen the underlay ignores play/pause visibility and is driven only by
        // updateControlsVisibility.
        if (isFullscreen) return
        when (visible) {
            true -> controlsUnderlay.animateLibraryControlShow(startCallback = {
                controlsUnderlay.visibility = View.VISIBLE
            })
            else -> controlsUnderlay.animateLibraryControlHide(finishCallback = {
                controlsUnderlay.visibility = View.GONE
            })
        }
    }

    var isSeekBarVisible: Boolean = true
        set(value) {
            field = value
            // Runs on every assignment, even when the value is unchanged, and applies the result
            // immediately.
            updateControlsVisibility(false)
        }
}
