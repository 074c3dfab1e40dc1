/*
 * Drives a local video item through its download states. setContentState shows either the download
 * overlay, with its indicator or its preprocessing spinner, or the playback layout and seek bar.
 * On Ready it builds the controller from the state's content. setContentMeta fills in the length,
 * aspect ratio and resolution, which can arrive before the video is playable. isDownloaded chooses
 * between the base layout and a fullscreen set of this class's own, and the layout is rebuilt only
 * when that flag changes.
 */
package com.lansalor.app.ui.library.carousel.item.local.video.layout

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.video.layout.LibraryFocusedItemVideoLayout
import com.lansalor.app.ui.library.carousel.item.local.RecordingDownloadIndicatorView
import com.lansalor.app.ui.library.carousel.item.local.base.layout.LocalRecordingFeatureBarView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalFocusedItemPlaybackView
import com.lansalor.app.ui.library.carousel.item.local.video.DownloadIndicatorVideoStateAdapter
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.Meta
import com.lansalor.app.ui.library.carousel.item.local.video.layout.LibraryLocalFocusedItemVideoView.VideoContentState
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId
import com.bumptech.glide.RequestManager

/**
 * Video item that must be downloaded before it plays. A download overlay covers the video until
 * the state reaches Ready, and only then is a playback controller created.
 */
@SuppressLint("ViewConstructor")
class LibraryLocalFocusedItemVideoLayout(
    context: Context,
    private val glide: RequestManager,
    private val baseRecordingItem: BaseRecordingItem?,
) : LibraryFocusedItemVideoLayout(
    context,
    featureBar = LocalRecordingFeatureBarView(context).withGeneratedId()
), LibraryLocalFocusedItemVideoView {

    /**
     * Null until the first Ready state, so stopPlayback does nothing before that.
     */
    private var controller: IjkRecordingPlaybackController? = null
    /**
     * Laid over the video through addVideoLayoutOverlay. Its background colours the area while the
     * video is hidden.
     */
    private val downloadOverlay = FrameLayout(context)
    private val downloadIndicator = RecordingDownloadIndicatorView(context)
    private val preProcessingProgressBar = ProgressBar(context)
    private val downloadStateAdapter = DownloadIndicatorVideoStateAdapter()
    /**
     * Set by setOnDownloadClickListener. The indicator's download tap and its error tap both call
     * it, so an error tap is reported as a download click.
     */
    private var downloadClickListener: LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener? = null

    /**
     * True only after a Ready state. Its value before and after each state change decides whether
     * to relayout.
     */
    private var isDownloaded: Boolean = false

    init {
        // The indicator and the spinner are both centred in the same overlay, and setContentState
        // keeps only one of them visible.
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }.let(downloadIndicator::setLayoutParams)
        downloadOverlay.addView(downloadIndicator)
        downloadOverlay.setBackgroundResource(R.color.arlo_ratls_download_layout_color)
        addVideoLayoutOverlay(downloadOverlay)

        downloadIndicator.setActionListener(object : RecordingDownloadIndicatorView.ActionListener {
            override fun onDownloadClick() {
                downloadClickListener?.onDownloadClick()
            }

            override fun onErrorClick() {
                downloadClickListener?.onDownloadClick()
            }
        })

        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }.let(preProcessingProgressBar::setLayoutParams)
        downloadOverlay.addView(preProcessingProgressBar)
        preProcessingProgressBar.visibility = View.INVISIBLE

        // The video stays hidden until a Ready state supplies content.
        playbackLayout.visibility = View.INVISIBLE
    }

    /**
     * Only fills in length, aspect ratio and resolution and changes no visibility, so it can be
     * called in any state.
     */
    override fun setContentMeta(meta: Meta) {
        playbackLayout.setTotalTime(meta.contentLengthMillis)
        playbackLayout.setAspectRatio(meta.aspectRatio)
        featureBar.setResolution(meta.resolution)
    }

    /**
     * Example: Downloading(0.4) and then Downloading(0.7) leave isDownloaded false, so there is no
     * relayout. A Ready state then flips the flag to true and the layout is rebuilt.
     */
    override fun setContentState(state: VideoContentState) {
        val wasDownloaded = isDownloaded

        // The indicator is shown and the spinner hidden first, so only the PreProcessing branch
        // needs to swap them.
        downloadIndicator.visibility = View.VISIBLE
        preProcessingProgressBar.visibility = View.INVISIBLE
        when (state) {
            VideoContentState.ReadyToDownload,
            VideoContentState.ErrorDownloading,
            VideoContentState.RetryDownload,
            is VideoContentState.Downloading -> {
                playbackLayout.visibility = View.INVISIBLE
                seekBar.visibility = View.INVISIBLE
                downloadOverlay.visibility = View.VISIBLE
                downloadStateAdapter.convert(state).let(downloadIndicator::setState)
                isDownloaded = false
            }

            VideoContentState.PreProcessing -> {
                playbackLayout.visibility = View.INVISIBLE
                seekBar.visibility = View.INVISIBLE
                downloadOverlay.visibility = View.VISIBLE
                // During PreProcessing the spinner replaces the indicator.
                downloadIndicator.visibility = View.INVISIBLE
                preProcessingProgressBar.visibility = View.VISIBLE
                isDownloaded = false
            }

            is VideoContentState.Ready -> {
                playbackLayout.visibility = View.VISIBLE
                seekBar.visibility = View.VISIBLE
                downloadOverlay.visibility = View.INVISIBLE
                // The indicator gets the Ready state too, even though its overlay becomes
                // invisible.
                downloadStateAdapter.convert(state).let(downloadIndicator::setState)
                isDownloaded = true
                // Runs on every Ready state, so a repeated Ready releases the old controller and
                // builds a new one.
                setContent(state.content)
            }
        }
        // The layout is rebuilt only when the downloaded flag flips, so repeated Downloading
        // progress updates skip the relayout.
        if (wasDownloaded != isDownloaded) {
            setupLayout(isFullscreen())
        }
    }

    /**
     * Loads the thumbnail, then replaces the controller and hands it to the playback layout.
     */
    private fun setContent(content: LibraryLocalFocusedItemVideoView.Content) {
        playbackLayout.setThumbnailUrl(glide, content.thumbnailUrl)
        // The previous controller is released before it is replaced.
        controller?.releaseFull()
        controller = IjkRecordingPlaybackController(
            playbackLayout,
            content.contentUrl,
            AppSingleton.getInstance().moduleProvider.recordingPlaybackModule.measurementRepo,
            baseRecordingItem,
            context
        ).also(playbackLayout::setController)
    }

    override fun setFavorite(isFavorite: Boolean) {
        featureBar.setFavorite(isFavorite)
    }

    override fun stopPlayback() {
        controller?.pause()
    }

    /**
     * Unlike stopPlayback, this goes through the playback layout's own play-click handling instead
     * of calling the controller directly.
     */
    override fun startPlayback() {
        playbackLayout.onPlayClicked()
    }

    override fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener) {
        downloadClickListener = listener
    }

    override fun setupLayout(isFullscreen: Boolean) {
        // A fullscreen item that is not yet downloaded has nothing below the video, so it uses its
        // own set. All other cases use the base layout.
        if (isFullscreen && !isDownloaded) {
            // Example: fullscreen during Downloading uses the set built below, while fullscreen
            // after Ready goes to super.
            getFullscreenNotDownloadedConstraintSet().applyTo(this)
        } else {
            super.setupLayout(isFullscreen)
        }
    }

    /**
     * Cloned from the current constraints. Only the video, seek bar and feature bar are
     * repositioned, and all other views keep their constraints.
     */
    private fun getFullscreenNotDownloadedConstraintSet(): ConstraintSet {
        val set = ConstraintSet()
        set.clone(this)

        // video fills the parent
        set.clearPosition(playbackLayout.id)
        set.connectAllParent(playbackLayout.id)

        // seek bar over the bottom of the video
        set.clearPosition(seekBar.id)
        set.connectHorizontalParent(seekBar.id)
        set.connect(seekBar.id, ConstraintSet.BOTTOM, playbackLayout.id, ConstraintSet.BOTTOM)
        set.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)

        // feature bar at the bottom-left of the video, with the same margin on both edges
        set.clearPosition(featureBar.id)
        set.connect(
            featureBar.id,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            dimensionOffset(R.dimen.library_video_feature_bar_margin)
        )
        set.connect(
            featureBar.id,
            ConstraintSet.BOTTOM,
            playbackLayout.id,
            ConstraintSet.BOTTOM,
            dimensionOffset(R.dimen.library_video_feature_bar_margin)
        )
        // Wrap-content in both directions, so the bar keeps its natural size in the corner.
        set.constrainHeight(featureBar.id, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(featureBar.id, ConstraintSet.WRAP_CONTENT)
        return set
    }
}
