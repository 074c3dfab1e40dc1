/*
 * Lays out a playback view above a vertical information column and switches between two
 * ConstraintSet arrangements for regular and fullscreen modes. The constructor adds the playback
 * layout and the column directly to this constraint layout, then fills the column with the
 * download speed banner, recording info, upsell banner and live-camera prompt, the last three
 * starting hidden, and finally applies the regular constraints. State, meta, favorite,
 * download-listener, start and stop calls are forwarded to the playback layout. The recording and
 * live-camera calls reveal and fill the matching child of the column. The fullscreen flag is the
 * only state this class keeps between calls.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.playback.layout

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager

import com.lansalor.app.R
import com.lansalor.app.feed.ui.layout.FeedRecordingInfoLayout
import com.lansalor.app.feed.ui.layout.FeedViewLiveCameraTextView
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.ui.library.carousel.item.base.LibraryFocusedItemPlaybackLayout
import com.lansalor.app.ui.library.carousel.item.local.base.layout.RatlsDownloadSpeedBanner
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentMeta
import com.lansalor.app.ui.library.carousel.item.local.base.playback.ContentState
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalFocusedItemPlaybackView
import com.lansalor.app.ui.library.carousel.item.local.upsell.RatlsSmartUpsellBanner
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.extensions.view.withGeneratedId
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.connectBottomParent

/**
 * L must be both a focused-item playback layout and a playback view, so it can be added as a child
 * and can also receive the forwarded state, meta and playback calls.
 */
abstract class LibraryLocalPlaybackFocusedItemContentLayout<S : ContentState, M : ContentMeta, L>(
    context: Context,
    protected val fragmentManager: FragmentManager?,
    protected val playbackLayout: L,
    protected val smartUpsellBanner: RatlsSmartUpsellBanner = RatlsSmartUpsellBanner(context).withGeneratedId(),
    protected val downloadSpeedBanner: RatlsDownloadSpeedBanner = RatlsDownloadSpeedBanner(context).withGeneratedId(),
    private val feedLiveView: FeedViewLiveCameraTextView =
            FeedViewLiveCameraTextView(context).withGeneratedId(),
    private val feedRecordingInfoLayout: FeedRecordingInfoLayout =
            FeedRecordingInfoLayout(context).withGeneratedId()
) :
    ConstraintLayout(context),
    LibraryLocalPlaybackFocusedItemContentView<S, M>
        where L : LibraryFocusedItemPlaybackLayout<*>, L : LibraryLocalFocusedItemPlaybackView<S, M> {

    /**
     * Holds the last value passed to setFullscreen; its initial false makes the init block apply
     * the regular layout.
     */
    private var isFullscreen: Boolean = false
    /**
     * Stacks its children top to bottom in the order the init block adds them.
     */
    private val informationContainer = LinearLayout(context).withGeneratedId<LinearLayout>().apply {
        orientation = LinearLayout.VERTICAL
    }

    init {
        // A 0x0 size means match-constraint, so the real size comes from whichever constraint set
        // setupLayout applies.
        playbackLayout.layoutParams = LayoutParams(0, 0)
        super.addView(playbackLayout)

        informationContainer.layoutParams = LayoutParams(0, 0)
        val containerPadding = dimensionOffset(R.dimen.library_video_information_container_padding)
        informationContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding)
        // Lets children draw into the padding area instead of being cut off at it.
        informationContainer.clipToPadding = false
        super.addView(informationContainer)

        downloadSpeedBanner.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        informationContainer.addView(downloadSpeedBanner)

        feedRecordingInfoLayout.visibility = View.GONE
        feedRecordingInfoLayout.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    // Only the top margin is set; the other margins keep their current values. The
                    // qualified this is needed because inside apply, this is the LayoutParams.
                    setMargins(leftMargin, this@LibraryLocalPlaybackFocusedItemContentLayout.dimensionOffset(
                            R.dimen.library_smart_upsell_banner_margin),
                            rightMargin, bottomMargin)
                }

        informationContainer.addView(feedRecordingInfoLayout)

        smartUpsellBanner.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            .apply {
                setMargins(leftMargin, this@LibraryLocalPlaybackFocusedItemContentLayout.dimensionOffset(
                    R.dimen.library_smart_upsell_banner_margin),
                    rightMargin, bottomMargin)
            }
        smartUpsellBanner.visibility = View.GONE
        informationContainer.addView(smartUpsellBanner)
        // A learn-more click on the upsell banner opens the web support dialog.
        smartUpsellBanner.setLearnMoreClickListener {
            openLearnMoreLink()
        }

        feedLiveView.visibility = View.GONE
        feedLiveView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        informationContainer.addView(feedLiveView)

        // Runs after every child has been added, because the constraint sets clone the current
        // children and refer to their ids.
        setupLayout(isFullscreen)
    }

    /**
     * Final, so subclasses cannot change how children are added; it only delegates to
     * ConstraintLayout.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    private fun openLearnMoreLink() {
        // Does nothing when no fragment manager was supplied. Otherwise it shows a web dialog for
        // the upsell URL string, tagged with the dialog class's simple name.
        fragmentManager?.run {
            PopupWebSupportDialog.newInstance(
                null, context.getString(R.string.ratls_up_sell_banner_url)
            ).show(this, PopupWebSupportDialog::class.simpleName)
        }
    }

    /**
     * Stores the flag, tells the playback layout, hides the column in fullscreen, and then
     * reapplies the constraints for the new mode.
     */
    override fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        playbackLayout.setFullscreen(fullscreen)
        informationContainer.visibility = if (fullscreen) View.GONE else View.VISIBLE
        setupLayout(fullscreen)
    }

    override fun showArloSmartUpsell() {
        // Nothing in this class hides the banner again once it is shown.
        smartUpsellBanner.visibility = View.VISIBLE
    }

    override fun setContentState(state: S) {
        playbackLayout.setContentState(state)
    }

    override fun setContentMeta(meta: M) {
        playbackLayout.setContentMeta(meta)
    }

    override fun setFavorite(favorite: Boolean) {
        playbackLayout.setFavorite(favorite)
    }

    override fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener) {
        playbackLayout.setOnDownloadClickListener(listener)
    }

    override fun stopPlayback() = playbackLayout.stopPlayback()

    override fun startPlayback() = playbackLayout.startPlayback()

    private fun setupLayout(fullscreen: Boolean) {
        if (fullscreen) {
            getFullscreenConstraintSet().applyTo(this)
        } else {
            getRegularConstraintSet().applyTo(this)
        }
    }

    /**
     * Clones the current constraints, pins the playback view to all four parent edges with
     * match-constraint height, and clears the column's position; the column is GONE in this mode.
     */
    private fun getFullscreenConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@LibraryLocalPlaybackFocusedItemContentLayout)

            clearPosition(playbackLayout.id)
            connectAllParent(playbackLayout.id)
            constrainHeight(playbackLayout.id, ConstraintSet.MATCH_CONSTRAINT)

            clearPosition(informationContainer.id)
        }
    }

    /**
     * Because the current constraints are cloned, any link not reset here keeps its value from the
     * previous mode. This set pins the playback view to the top and sides, then places the column
     * across the full width, below the playback view with a margin and pinned to the bottom.
     */
    private fun getRegularConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@LibraryLocalPlaybackFocusedItemContentLayout)

            clearPosition(playbackLayout.id)
            connectHorizontalParent(playbackLayout.id)
            connect(playbackLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // Removes the bottom link left behind by the fullscreen set; without this, the
            // playback view would stay stretched to the parent's bottom.
            clear(playbackLayout.id, ConstraintSet.BOTTOM)
            constrainHeight(playbackLayout.id, ConstraintSet.WRAP_CONTENT)

            connectHorizontalParent(informationContainer.id)
            connectBottomParent(informationContainer.id)
            connect(informationContainer.id, ConstraintSet.TOP, playbackLayout.id, ConstraintSet.BOTTOM,
                this@LibraryLocalPlaybackFocusedItemContentLayout.dimensionOffset(
                    R.dimen.library_video_information_container_margin))
        }
    }

    override fun showViewLiveCamera(callback: () -> Unit) {
        // The prompt stays visible after this call, and a later call only replaces the callback.
        feedLiveView.visibility = View.VISIBLE
        feedLiveView.setCallback(callback)
    }

    override fun setRecordingTS(createdTS: Long) {
        // The recording info block appears the first time a timestamp is set.
        feedRecordingInfoLayout.visibility = View.VISIBLE
        feedRecordingInfoLayout.setRecordingDate(createdTS)
    }

    override fun setRecordingSmartObject(smartObject: CameraInfo.ANALYTICS_OBJECT) {
        // Forwarded to the recording info layout without changing its visibility.
        feedRecordingInfoLayout.setSmartInfo(smartObject)
    }

    override fun setRecordingSmartObjectVisibility(isVisible: Boolean) {
        feedRecordingInfoLayout.setSmartInfoVisibility(isVisible)
    }

}
