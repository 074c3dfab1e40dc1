/*
 * Lays out the cloud video item as a ConstraintLayout, with the video layout on top and a vertical
 * LinearLayout of info views under it. It switches between a regular ConstraintSet and a
 * fullscreen one. Playback, content and favorite calls go straight to the video layout, and so do
 * the control-visibility and play-click event sources. The feed and smart-feedback setters reveal
 * their info views only when called, and clearSmartFeedbackData hides the banner again.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video.layout

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.setPadding
import com.lansalor.app.R
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.feed.ui.layout.FeedEventView
import com.lansalor.app.feed.ui.layout.FeedRecordingInfoLayout
import com.lansalor.app.feed.ui.layout.FeedViewLiveCameraTextView
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.base.Video
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource
import com.lansalor.app.ui.library.carousel.item.cloud.video.LibraryCloudFocusedItemUnsureDetectionView
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.RecordingUnsureDetectionLayout
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.SmartFeedbackData
import com.lansalor.app.ui.library.carousel.item.cloud.video.unsure.UnsureDetectionDataTextAdapter
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectBottomParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.connectTopParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId
import com.bumptech.glide.RequestManager

/**
 * Hosts the video player with a vertical info container below it: the unsure-detection banner,
 * the recording info and the live-camera link, each hidden until its data arrives.
 */
@SuppressLint("ViewConstructor")
class LibraryCloudVideoFocusedItemContentLayout @JvmOverloads constructor(
    context: Context,
    private val glide: RequestManager,
    item: BaseRecordingItem?,
    private val videoLayout: LibraryCloudFocusedItemVideoLayout =
        LibraryCloudFocusedItemVideoLayout(context, glide, item).withGeneratedId(),
    private val feedRecordingInfoLayout: FeedRecordingInfoLayout =
        FeedRecordingInfoLayout(context).withGeneratedId(),
    private val feedLiveView: FeedViewLiveCameraTextView =
        FeedViewLiveCameraTextView(context).withGeneratedId(),
    private val unsureDetectionLayout: RecordingUnsureDetectionLayout =
        RecordingUnsureDetectionLayout(context).withGeneratedId()
) : ConstraintLayout(context),
    LibraryCloudFocusedItemVideoView,
    LibraryCloudFocusedItemUnsureDetectionView,
    FeedEventView,
    ControlsVisibilityChangeEventSource by videoLayout,
    PlayClickEventSource by videoLayout {

    /**
     * Starts false, so init applies the regular set. setFullscreen keeps it in step with the video
     * layout.
     */
    private var isFullscreen: Boolean = false
    /**
     * Holds the banner, the recording info and the live link in that order. It needs a generated
     * id because both constraint sets address it by id.
     */
    private val informationContainer: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }.withGeneratedId()

    init {
        // A size of 0 by 0 means match constraints in a ConstraintLayout, so the applied set
        // decides the real size.
        videoLayout.layoutParams = LayoutParams(0, 0)
        addView(videoLayout)
        informationContainer.layoutParams = LayoutParams(0, 0)
        // Padding goes on all four sides. Turning clipToPadding off lets children draw into that
        // padding.
        informationContainer.setPadding(dimensionOffset(R.dimen.library_video_information_container_padding))
        informationContainer.clipToPadding = false
        addView(informationContainer)

        // Each info view starts GONE, so an item with no feed or feedback data shows no empty
        // rows.
        unsureDetectionLayout.visibility = View.GONE
        unsureDetectionLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(unsureDetectionLayout)

        feedRecordingInfoLayout.visibility = View.GONE
        feedRecordingInfoLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(feedRecordingInfoLayout)

        feedLiveView.visibility = View.GONE
        feedLiveView.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(feedLiveView)

        // Must run after the children are added, because the set clones them by id.
        setupLayout(isFullscreen)
    }

    /**
     * Applies one of the two sets, and each set is rebuilt from the current children on every
     * call.
     */
    private fun setupLayout(fullscreen: Boolean) {
        // Fullscreen hides the info container and lets the video fill the parent.
        if (fullscreen) {
            informationContainer.visibility = View.GONE
            fullscreenConstraintSet.applyTo(this)
        } else {
            informationContainer.visibility = View.VISIBLE
            regularConstraintSet.applyTo(this)
        }
    }

    /**
     * Stores the flag, forwards it to the video layout, then re-applies this layout's constraints.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        videoLayout.setFullscreen(fullscreen)
        setupLayout(fullscreen)
    }

    /**
     * The getter builds a new set on each call, cloned from the current constraints. The video is
     * pinned to all parent edges at MATCH_CONSTRAINT height. The container keeps its
     * below-the-video constraints even though it is GONE.
     */
    private val fullscreenConstraintSet: ConstraintSet get() {
        val set = ConstraintSet()
        set.clone(this)
        set.clearPosition(videoLayout.id)
        set.connectAllParent(videoLayout.id)
        set.constrainHeight(videoLayout.id, ConstraintSet.MATCH_CONSTRAINT)
        set.clearPosition(informationContainer.id)
        set.connectHorizontalParent(informationContainer.id)
        set.connectBottomParent(informationContainer.id)
        set.connect(informationContainer.id, ConstraintSet.TOP, videoLayout.id, ConstraintSet.BOTTOM)
        return set
    }

    /**
     * The video spans the width from the top with wrap-content height. The container sits under
     * it, offset by the information-container margin and pinned to the bottom.
     */
    private val regularConstraintSet: ConstraintSet get() {
        val set = ConstraintSet()
        set.clone(this)
        set.clearPosition(videoLayout.id)
        set.connectHorizontalParent(videoLayout.id)
        set.connectTopParent(videoLayout.id)
        set.constrainHeight(videoLayout.id, ConstraintSet.WRAP_CONTENT)
        set.clearPosition(informationContainer.id)
        set.connectHorizontalParent(informationContainer.id)
        set.connectBottomParent(informationContainer.id)
        set.connect(informationContainer.id, ConstraintSet.TOP, videoLayout.id, ConstraintSet.BOTTOM, dimensionOffset(R.dimen.library_video_information_container_margin))
        return set
    }

    /**
     * Playback, content and favorite calls are passed unchanged to the video layout.
     */
    override fun startPlayback() {
        videoLayout.startPlayback()
    }

    override fun stopPlayback() {
        videoLayout.stopPlayback()
    }

    override fun setContent(content: Video) {
        videoLayout.setContent(content)
    }

    override fun setFavorite(favorite: Boolean) {
        videoLayout.setFavorite(favorite)
    }

    /**
     * A tap on the banner asks the presenter for feedback.
     */
    override fun setSmartFeedbackData(data: SmartFeedbackData, feedbackRequestedCallback: () -> Unit) {
        // Loads the thumbnail, turns the data into text, replaces any earlier click listener, then
        // reveals the banner.
        unsureDetectionLayout.apply {
            setThumbnailUrl(glide, data.thumbnailUrl)
            setText(UnsureDetectionDataTextAdapter(context).convert(data))
            setOnClickListener { feedbackRequestedCallback() }
            visibility = View.VISIBLE
        }
    }

    override fun clearSmartFeedbackData() {
        // The listener is dropped as well, so a hidden banner keeps no callback.
        unsureDetectionLayout.setOnClickListener(null)
        unsureDetectionLayout.visibility = View.GONE
    }

    /**
     * A null smart object is passed through to the info layout as it is.
     */
    override fun setRecordingInfo(createdTS: Long, smartObject: CameraInfo.ANALYTICS_OBJECT?) {
        feedRecordingInfoLayout.setRecordingDate(createdTS)
        feedRecordingInfoLayout.setSmartInfo(smartObject)
        feedRecordingInfoLayout.visibility = View.VISIBLE
    }

    /**
     * Each call shows the link and replaces its callback.
     */
    override fun showViewLiveCamera(callback: () -> Unit) {
        feedLiveView.visibility = View.VISIBLE
        feedLiveView.setCallback(callback)
    }
}
