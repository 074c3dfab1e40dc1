/*
 * Builds the content shown for a focused cloud snapshot: a recording view with a vertical
 * information container beneath it that holds the recording-info row and the live-camera prompt.
 * Both of those start hidden and appear only when setRecordingInfo or showViewLiveCamera is
 * called. setContent passes the thumbnail URL and aspect ratio to the recording view through the
 * Glide request manager. A stored fullscreen flag picks one of two constraint sets. Each set is
 * built by cloning the current constraints and rewiring the recording view and the container, then
 * applied to this layout.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.snapshot.layout

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.lansalor.app.R
import com.lansalor.app.feed.ui.layout.FeedRecordingInfoLayout
import com.lansalor.app.feed.ui.layout.FeedViewLiveCameraTextView
import com.lansalor.app.ui.library.carousel.item.base.Snapshot
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectBottomParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The Glide manager and both info views can be passed in; otherwise they are created from the
 * context.
 */
class LibraryCloudSnapshotFocusedItemContentLayout @JvmOverloads constructor(
        context: Context,
        private val glide: RequestManager = Glide.with(context),
        private val feedRecordingInfoLayout: FeedRecordingInfoLayout =
            FeedRecordingInfoLayout(context).withGeneratedId(),
        private val feedLiveView: FeedViewLiveCameraTextView =
            FeedViewLiveCameraTextView(context).withGeneratedId()
) : ConstraintLayout(context), LibraryCloudSnapshotFocusedItemContentView {

    /**
     * Starts false, so the layout built in init is the regular arrangement.
     */
    private var isFullscreen: Boolean = false
    private val recordingLayout: LibrarySnapshotRecordingViewLayout =
        LibrarySnapshotRecordingViewLayout(context).withGeneratedId()
    private val informationContainer: LinearLayout =
        LinearLayout(context).withGeneratedId().apply {
            orientation = LinearLayout.VERTICAL
        }

    init {

        addView(recordingLayout)

        // In ConstraintLayout a size of 0 means MATCH_CONSTRAINT, so the container's width and
        // height come from its constraints: the parent's sides for width, and the recording view's
        // bottom and the parent's bottom for height.
        informationContainer.layoutParams = LayoutParams(0, 0)
        // One dimension value is used as padding on all four sides.
        dimensionOffset(R.dimen.library_video_information_container_padding).apply {
            informationContainer.setPadding(this, this, this, this)
        }
        // Children may draw into the padding area instead of being clipped at it.
        informationContainer.clipToPadding = false
        addView(informationContainer)

        // Stays hidden until setRecordingInfo supplies a date and smart info.
        feedRecordingInfoLayout.visibility = View.GONE
        feedRecordingInfoLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(feedRecordingInfoLayout)

        // Stays hidden until showViewLiveCamera attaches a callback.
        feedLiveView.visibility = View.GONE
        feedLiveView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(feedLiveView)

        // Runs after every addView, because the constraint sets clone the current children and
        // refer to their ids.
        setupLayout(isFullscreen)
    }

    /********************************************/
    /** region LibraryCloudFocusedItemContentView */
    /********************************************/

    override fun setContent(content: Snapshot) {
        recordingLayout.setThumbnailUrl(glide, content.thumbnailUrl)
        recordingLayout.setAspectRatio(content.aspectRatio)
    }
    /** endregion */

    override fun setFullscreen(fullscreen: Boolean) {
        // The flag is stored and applied at once; passing the current value again just reapplies
        // the same constraints.
        this.isFullscreen = fullscreen
        setupLayout(this.isFullscreen)
    }

    /********************************************/
    /** region FeedEventView */
    /********************************************/
    override fun setRecordingInfo(createdTS: Long, smartObject: CameraInfo.ANALYTICS_OBJECT?) {
        feedRecordingInfoLayout.setRecordingDate(createdTS)
        feedRecordingInfoLayout.setSmartInfo(smartObject)
        feedRecordingInfoLayout.visibility = View.VISIBLE
    }

    override fun showViewLiveCamera(callback: () -> Unit) {
        feedLiveView.visibility = View.VISIBLE
        feedLiveView.setCallback(callback)
    }

    /**
     * Favorite state has no visual in this layout, so the call does nothing.
     */
    override fun setFavorite(favorite: Boolean) {
    }

    /** endregion */


    /********************************************/
    /** region Private methods */
    /********************************************/

    private fun setupLayout(isFullscreen: Boolean) {
        // In fullscreen the container is GONE and takes no space, so the recording view alone
        // fills the layout.
        if (isFullscreen) {
            informationContainer.visibility = View.GONE
            getFullscreenConstraintSet().applyTo(this)
        } else {
            informationContainer.visibility = View.VISIBLE
            getRegularConstraintSet().applyTo(this)
        }

    }

    /**
     * The recording view is tied to all four parent edges with MATCH_CONSTRAINT height, so it
     * stretches to the full height. The container's top is placed at the recording view's bottom.
     */
    private fun getFullscreenConstraintSet(): ConstraintSet {
        val constraintSet = ConstraintSet()
        // Cloning copies the current constraints of every child, so children not changed here keep
        // their positions.
        constraintSet.clone(this)
        constraintSet.clearPosition(recordingLayout.id)
        constraintSet.connectAllParent(recordingLayout.id)
        constraintSet.constrainHeight(recordingLayout.id, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)

        constraintSet.clearPosition(informationContainer.id)
        constraintSet.connectHorizontalParent(informationContainer.id)
        constraintSet.connectBottomParent(informationContainer.id)
        constraintSet.connect(informationContainer.id, ConstraintSet.TOP, recordingLayout.id, ConstraintSet.BOTTOM)
        return constraintSet
    }

    /**
     * The recording view is pinned to the top and parent sides at wrap-content height. The
     * container fills the space left between its bottom and the parent's bottom.
     */
    private fun getRegularConstraintSet(): ConstraintSet {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.clearPosition(recordingLayout.id)
        constraintSet.connectHorizontalParent(recordingLayout.id)
        constraintSet.connect(recordingLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.constrainHeight(recordingLayout.id, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        constraintSet.clearPosition(informationContainer.id)
        constraintSet.connectHorizontalParent(informationContainer.id)
        constraintSet.connectBottomParent(informationContainer.id)
        // The margin resource separates the container's top from the recording view's bottom. In
        // fullscreen the container is connected with no margin.
        constraintSet.connect(informationContainer.id, ConstraintSet.TOP, recordingLayout.id, ConstraintSet.BOTTOM, dimensionOffset(R.dimen.library_video_information_container_margin))
        return constraintSet
    }

    /** endregion */
}
