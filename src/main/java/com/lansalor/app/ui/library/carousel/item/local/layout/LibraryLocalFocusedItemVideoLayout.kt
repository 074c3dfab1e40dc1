/*
 * Extends the shared focused-item video layout for recordings that must be downloaded before they
 * can play. An overlay with a centered download indicator covers the video while the state is
 * ReadyToDownload, Downloading or ErrorDownloading. Ready hides the overlay, shows the video and
 * seek bar, loads the thumbnail and creates a playback controller for the content URL.
 * isDownloaded remembers which side of that split the last state fell on, and the layout is
 * reapplied only when that side changes. In fullscreen before the download, a local constraint set
 * replaces the base one and lays the seek bar and feature bar over the video's bottom edge.
 */
package com.lansalor.app.ui.library.carousel.item.local.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet

import com.lansalor.app.R
import com.lansalor.app.ui.library.carousel.item.base.video.layout.LibraryFocusedItemVideoLayout
import com.lansalor.app.ui.library.carousel.item.local.DownloadIndicatorStateAdapter
import com.lansalor.app.ui.library.carousel.item.local.LibraryLocalFocusedItemView
import com.lansalor.app.ui.library.carousel.item.local.RecordingDownloadIndicatorView
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.extension.view.connectAllParent
import com.lansalor.app.utils.extension.view.connectHorizontalParent
import com.lansalor.app.utils.extension.view.dimensionOffset
import com.lansalor.app.utils.extension.view.withGeneratedId
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The feature bar passed to the base is a local-recording one with a generated id, so constraint
 * sets can refer to it.
 */
class LibraryLocalFocusedItemVideoLayout @JvmOverloads constructor(
    context: Context,
    private val glide: RequestManager = Glide.with(context)
) : LibraryFocusedItemVideoLayout(
    context,
    featureBar = LocalRecordingFeatureBarView(context).withGeneratedId()
), LibraryLocalFocusedItemVideoView {
    private val downloadOverlay: FrameLayout = FrameLayout(context)
    private val downloadIndicator: RecordingDownloadIndicatorView = RecordingDownloadIndicatorView(context)
    /**
     * Converts each ContentState into the indicator's own state before it is shown.
     */
    private val downloadStateAdapter: DownloadIndicatorStateAdapter = DownloadIndicatorStateAdapter()

    /**
     * Null until the first Ready state; replaced on every Ready.
     */
    private var controller: IjkRecordingPlaybackController? = null
    private var downloadClickListener: LibraryLocalFocusedItemView.OnDownloadClickListener? = null
    /**
     * False until a Ready state arrives and reset by any of the three download states; compared
     * with each incoming state to decide whether setupLayout must run again.
     */
    private var isDownloaded: Boolean = false

    init {
        downloadIndicator.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        downloadOverlay.addView(downloadIndicator)
        downloadOverlay.setBackgroundResource(R.color.arlo_ratls_download_layout_color)
        addVideoLayoutOverlay(downloadOverlay)

        downloadIndicator.setActionListener(object : RecordingDownloadIndicatorView.ActionListener {
            override fun onDownloadClick() {
                downloadClickListener?.onDownloadClick()
            }

            // An error tap reports the same onDownloadClick as a normal download tap; with no
            // listener set, both taps are ignored.
            override fun onErrorClick() {
                downloadClickListener?.onDownloadClick()
            }
        })

        // Update visibility
        videoLayout.visibility = View.INVISIBLE
    }

    override fun setContentMeta(meta: ContentMeta) {
        // Length and aspect ratio go to the inherited video view, and resolution goes to the
        // feature bar.
        videoLayout.setTotalTime(meta.contentLengthMillis)
        videoLayout.setAspectRatio(meta.aspectRatio)
        featureBar.setResolution(meta.resolution)
    }

    override fun setContentState(state: ContentState) {
        // Set only when isDownloaded flips. Example: starting false, Downloading keeps it false
        // (no relayout), Ready flips it to true (relayout), a second Ready changes nothing here
        // but still reloads content, and ReadyToDownload flips it back (relayout).
        var requiresLayoutUpdate: Boolean = false

        // The three not-ready states share one effect: video and seek bar hidden, overlay shown
        // with the converted state.
        if (state is ContentState.ReadyToDownload) {
            // INVISIBLE rather than GONE keeps the video's space in the layout while the overlay
            // is shown.
            videoLayout.visibility = View.INVISIBLE
            videoLayout.setSeekBarVisible(false)
            downloadOverlay.visibility = View.VISIBLE
            downloadIndicator.setState(downloadStateAdapter.convert(state))
            if (isDownloaded) requiresLayoutUpdate = true
            isDownloaded = false
        } else if (state is ContentState.ErrorDownloading) {
            videoLayout.visibility = View.INVISIBLE
            videoLayout.setSeekBarVisible(false)
            downloadOverlay.visibility = View.VISIBLE
            downloadIndicator.setState(downloadStateAdapter.convert(state))
            if (isDownloaded) requiresLayoutUpdate = true
            isDownloaded = false
        } else if (state is ContentState.Downloading) {
            videoLayout.visibility = View.INVISIBLE
            videoLayout.setSeekBarVisible(false)
            downloadOverlay.visibility = View.VISIBLE
            downloadIndicator.setState(downloadStateAdapter.convert(state))
            if (isDownloaded) requiresLayoutUpdate = true
            isDownloaded = false
        } else if (state is ContentState.Ready) {
            videoLayout.visibility = View.VISIBLE
            videoLayout.setSeekBarVisible(true)
            downloadOverlay.visibility = View.INVISIBLE
            downloadIndicator.setState(downloadStateAdapter.convert(state))
            if (!isDownloaded) requiresLayoutUpdate = true
            isDownloaded = true
            // Each Ready call reloads the thumbnail and builds a new controller, even if the
            // content is unchanged.
            setContent(state.content)
        }

        if (requiresLayoutUpdate) {
            // The relayout lets setupLayout choose between the not-downloaded fullscreen set and
            // the base set for the new isDownloaded value.
            setupLayout(isFullscreen)
        }
    }

    private fun setContent(content: Content) {
        videoLayout.setThumbnailUrl(glide, content.thumbnailUrl)
        // The new controller replaces the field and is attached to the video view, so stopPlayback
        // acts only on the latest one.
        controller = IjkRecordingPlaybackController(videoLayout, content.contentUrl).also {
            videoLayout.setController(it)
        }
    }

    override fun stopPlayback() {
        // Before any Ready state the controller is null and this does nothing.
        controller?.pause()
    }

    override fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemView.OnDownloadClickListener) {
        downloadClickListener = listener
    }

    override fun setFavorite(favorite: Boolean) {}

    /**
     * Only fullscreen before download uses the local set; every other case, including fullscreen
     * after download, goes to the base layout.
     */
    override fun setupLayout(isFullscreen: Boolean) {
        // If the recording is not downloaded yet, do not show anything below the video player
        // in fullscreen mode.
        if (isFullscreen && !isDownloaded) {
            getFullscreenNotDownloadedConstraintSet().applyTo(this)
        } else {
            super.setupLayout(isFullscreen)
        }
    }

    private fun getFullscreenNotDownloadedConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@LibraryLocalFocusedItemVideoLayout)

            // The clone keeps all other children; the video is cleared and then given
            // connectAllParent's constraints.
            clear(videoLayout.id)
            connectAllParent(videoLayout.id)

            // Cleared first so none of the seek bar's earlier constraints survive; it then spans
            // the parent width and wraps its height.
            clear(seekBar.id)
            connectHorizontalParent(seekBar.id)
            // Place it over the video layout
            connect(seekBar.id, ConstraintSet.BOTTOM, videoLayout.id, ConstraintSet.BOTTOM)
            constrainHeight(seekBar.id, LayoutParams.WRAP_CONTENT)

            // The feature bar is anchored only at left and bottom, each with the same feature-bar
            // margin, and sizes itself to its content.
            clear(featureBar.id)
            connect(
                featureBar.id,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                dimensionOffset(R.dimen.library_video_feature_bar_margin)
            )
            // Place it over the video layout
            connect(
                featureBar.id,
                ConstraintSet.BOTTOM,
                videoLayout.id,
                ConstraintSet.BOTTOM,
                dimensionOffset(R.dimen.library_video_feature_bar_margin)
            )
            constrainHeight(featureBar.id, LayoutParams.WRAP_CONTENT)
            constrainWidth(featureBar.id, LayoutParams.WRAP_CONTENT)
        }
    }
}
