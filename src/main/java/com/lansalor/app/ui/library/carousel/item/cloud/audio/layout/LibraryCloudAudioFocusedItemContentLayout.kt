/*
 * A ConstraintLayout that places an audio player view above a vertical information container
 * holding recording info, and switches between a regular and a fullscreen constraint arrangement.
 * Both ConstraintSets are rebuilt on every access by cloning the children's current params, so
 * they always match the views in place. Playback, content, favorite and play-click listener calls
 * are passed straight to audioLayout. The recording-info view stays hidden until setRecordingInfo
 * fills it in.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.audio.layout

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.setPadding

import com.lansalor.app.R
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.feed.ui.layout.FeedRecordingInfoLayout
import com.lansalor.app.ui.library.carousel.item.base.Audio
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectBottomParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.connectTopParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId

class LibraryCloudAudioFocusedItemContentLayout @JvmOverloads constructor(
        context: Context,
        item: BaseRecordingItem?,
        private val audioLayout: LibraryCloudFocusedItemAudioLayout = LibraryCloudFocusedItemAudioLayout(context, item).withGeneratedId(),
        private val feedRecordingInfoLayout: FeedRecordingInfoLayout = FeedRecordingInfoLayout(context).withGeneratedId()
) : ConstraintLayout(context), LibraryCloudAudioFocusedItemContentView, PlayClickEventSource {

    /**
     * Starts false, so init applies the regular arrangement first.
     */
    private var isFullscreen: Boolean = false
    private val informationContainer: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }.withGeneratedId()

    init {
        // A size of 0 in ConstraintLayout means MATCH_CONSTRAINT, so both children get their size
        // from the constraint sets, not their content.
        audioLayout.layoutParams = LayoutParams(0, 0)
        addView(audioLayout)
        informationContainer.layoutParams = LayoutParams(0, 0)
        informationContainer.setPadding(dimensionOffset(R.dimen.library_video_information_container_padding))
        // Lets the info children draw into the container's padding.
        informationContainer.clipToPadding = false
        addView(informationContainer)
        // Hidden until setRecordingInfo makes it visible.
        feedRecordingInfoLayout.visibility = View.GONE
        feedRecordingInfoLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(feedRecordingInfoLayout)
        // Must come after both addView calls, because applyTo only affects children already added
        // to this layout.
        setupLayout(isFullscreen)
    }

    private fun setupLayout(fullscreen: Boolean) {
        if (fullscreen) {
            fullscreenConstraintSet.applyTo(this)
        } else {
            regularConstraintSet.applyTo(this)
        }
    }

    /**
     * Updates the stored flag, forwards the mode to the audio view, then re-applies the matching
     * constraints.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        audioLayout.setFullscreen(fullscreen)
        setupLayout(fullscreen)
    }

    /**
     * Audio is tied to the parent through connectAllParent with a MATCH_CONSTRAINT height, so its
     * height follows its constraints; the info container still runs from audio's bottom to the
     * parent's bottom.
     */
    private val fullscreenConstraintSet: ConstraintSet get() {
        val set = ConstraintSet()
        // clone copies each child's current params, so the zero sizes set in init carry over
        // unless changed below.
        set.clone(this)
        set.clearPosition(audioLayout.id)
        set.connectAllParent(audioLayout.id)
        set.constrainHeight(audioLayout.id, ConstraintSet.MATCH_CONSTRAINT)
        set.clearPosition(informationContainer.id)
        set.connectHorizontalParent(informationContainer.id)
        set.connectBottomParent(informationContainer.id)
        set.connect(informationContainer.id, ConstraintSet.TOP, audioLayout.id, ConstraintSet.BOTTOM)
        return set
    }

    /**
     * Audio is pinned to the top and sides with WRAP_CONTENT height, keeping its natural height;
     * the info container takes the space from audio's bottom to the parent's bottom.
     */
    private val regularConstraintSet: ConstraintSet get() {
        val set = ConstraintSet()
        set.clone(this)
        set.clearPosition(audioLayout.id)
        set.connectHorizontalParent(audioLayout.id)
        set.connectTopParent(audioLayout.id)
        set.constrainHeight(audioLayout.id, ConstraintSet.WRAP_CONTENT)
        set.clearPosition(informationContainer.id)
        set.connectHorizontalParent(informationContainer.id)
        set.connectBottomParent(informationContainer.id)
        // This margin is the gap between audio and info, applied only in regular mode.
        set.connect(informationContainer.id, ConstraintSet.TOP, audioLayout.id, ConstraintSet.BOTTOM, dimensionOffset(R.dimen.library_video_information_container_margin))
        return set
    }

    override fun startPlayback() {
        audioLayout.startPlayback()
    }

    override fun stopPlayback() {
        audioLayout.stopPlayback()
    }

    /**
     * Sets the date and a fixed smart-info string, then shows the view.
     */
    override fun setRecordingInfo(createdTS: Long, smartObject: CameraInfo.ANALYTICS_OBJECT?) {
        feedRecordingInfoLayout.apply {
            setRecordingDate(createdTS)
            setSmartInfoText(context.getString(com.lansalor.commonresources.R.string.a2e3448bb4c86ac147ed81203db063ff7))
            visibility = View.VISIBLE
        }
    }

    override fun showViewLiveCamera(callback: () -> Unit) {
        // DO nothing
    }

    override fun setContent(content: Audio) {
        audioLayout.setContent(content)
    }

    override fun setFavorite(favorite: Boolean) {
        audioLayout.setFavorite(favorite)
    }

    /**
     * Listeners go straight onto audioLayout; this layout keeps no list of its own.
     */
    override fun addOnPlayClickListener(listener: PlayClickEventSource.OnPlayClickListener) {
        audioLayout.addOnPlayClickListener(listener)
    }

    override fun removeOnPlayClickListener(listener: PlayClickEventSource.OnPlayClickListener) {
        audioLayout.removeOnPlayClickListener(listener)
    }
}
