/*
 * Shows a local audio recording either as a download overlay or as a playable player, depending on
 * the state it receives. setContentState shows or hides the overlay, indicator, spinner, player
 * and seek bar, records whether the audio is downloaded, and on Ready builds a playback controller
 * from the content URL. When that downloaded flag flips, it recolours the feature bar and re-runs
 * setupLayout. setupLayout picks a special fullscreen arrangement for audio that is not yet
 * downloaded, and the base arrangement otherwise. Download and error clicks on the indicator both
 * go to one listener set from outside.
 */
package com.lansalor.app.ui.library.carousel.item.local.audio.layout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.R
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.base.audio.layout.LibraryFocusedItemAudioLayout
import com.lansalor.app.ui.library.carousel.item.local.RecordingDownloadIndicatorView
import com.lansalor.app.ui.library.carousel.item.local.audio.DownloadIndicatorAudioStateAdapter
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.AudioContentState
import com.lansalor.app.ui.library.carousel.item.local.audio.layout.LibraryLocalFocusedItemAudioView.Meta
import com.lansalor.app.ui.library.carousel.item.local.base.layout.LocalRecordingFeatureBarView
import com.lansalor.app.ui.library.carousel.item.local.base.playback.LibraryLocalFocusedItemPlaybackView
import com.lansalor.app.ui.library.playback.IjkRecordingPlaybackController
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.extensions.view.clearPosition
import com.lansalor.ui.extensions.view.connectAllParent
import com.lansalor.ui.extensions.view.connectHorizontalParent
import com.lansalor.ui.extensions.view.dimensionOffset
import com.lansalor.ui.extensions.view.withGeneratedId
import com.lansalor.ui.utils.AttrUtil

class LibraryLocalFocusedItemAudioLayout constructor(
    context: Context,
    private val baseRecordingItem: BaseRecordingItem?,
) : LibraryFocusedItemAudioLayout(
    context,
    featureBar = LocalRecordingFeatureBarView(context).withGeneratedId()
), LibraryLocalFocusedItemAudioView {

    /**
     * Null until the first Ready state arrives, and replaced on each later Ready state.
     */
    private var controller: IjkRecordingPlaybackController? = null
    private val downloadOverlay = FrameLayout(context).withGeneratedId()
    private val downloadIndicator = RecordingDownloadIndicatorView(context)
    private val preProcessingProgressBar = ProgressBar(context)
    private val downloadStateAdapter = DownloadIndicatorAudioStateAdapter()
    private var downloadClickListener: LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener? = null

    /**
     * Set to true only by the Ready state. It drives the layout choice and the feature bar colour.
     */
    private var isDownloaded: Boolean = false

    init {
        // A size of 0 by 0 leaves sizing to the constraint sets. Both the regular and the
        // fullscreen sets connect the overlay to every parent edge, so it covers the item.
        downloadOverlay.layoutParams = FrameLayout.LayoutParams(0, 0)
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }.let(downloadIndicator::setLayoutParams)
        downloadOverlay.addView(downloadIndicator)
        downloadOverlay.setBackgroundResource(R.drawable.color_ui_primary_drawable)
        addView(downloadOverlay)

        // Download and error taps both call the same listener, so a retry after an error takes the
        // same path as the first download. Taps are ignored until a listener is set.
        downloadIndicator.setActionListener(object : RecordingDownloadIndicatorView.ActionListener {
            override fun onDownloadClick() {
                downloadClickListener?.onDownloadClick()
            }

            override fun onErrorClick() {
                downloadClickListener?.onDownloadClick()
            }
        })

        preProcessingProgressBar.id = View.generateViewId()
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }.let(preProcessingProgressBar::setLayoutParams)
        // The spinner is centred in the same overlay as the indicator. setContentState keeps the
        // indicator hidden whenever the spinner is visible.
        downloadOverlay.addView(preProcessingProgressBar)
        preProcessingProgressBar.visibility = View.INVISIBLE

        // The player stays hidden until a Ready state arrives.
        playbackLayout.visibility = View.INVISIBLE
    }

    override fun setContentMeta(meta: Meta) {
        seekBar.setTotalTime(meta.contentLengthMillis)
    }

    override fun setContentState(state: AudioContentState) {
        // The previous value is kept so the costly relayout below runs only when the downloaded
        // flag actually changes.
        val wasDownloaded = isDownloaded

        // These defaults are reset on every call, so only PreProcessing has to hide the indicator,
        // and every other state hides the spinner.
        downloadIndicator.visibility = View.VISIBLE
        preProcessingProgressBar.visibility = View.INVISIBLE
        when (state) {
            is AudioContentState.ReadyToDownload -> {
                playbackLayout.visibility = View.INVISIBLE
                seekBar.visibility = View.INVISIBLE
                downloadOverlay.visibility = View.VISIBLE
                downloadStateAdapter.convert(state).let(downloadIndicator::setState)
                isDownloaded = false
            }

            is AudioContentState.ErrorDownloading,
            AudioContentState.RetryDownload -> {
                playbackLayout.visibility = View.INVISIBLE
                seekBar.visibility = View.INVISIBLE
                downloadOverlay.visibility = View.VISIBLE
                downloadStateAdapter.convert(state).let(downloadIndicator::setState)
                isDownloaded = false
            }

            is AudioContentState.Downloading -> {
                playbackLayout.visibility = View.INVISIBLE
                seekBar.visibility = View.INVISIBLE
                downloadOverlay.visibility = View.VISIBLE
                downloadStateAdapter.convert(state).let(downloadIndicator::setState)
                isDownloaded = false
            }

            is AudioContentState.PreProcessing -> {
                playbackLayout.visibility = View.INVISIBLE
                seekBar.visibility = View.INVISIBLE
                downloadOverlay.visibility = View.VISIBLE
                // During preprocessing, the overlay shows only the spinner, not the download
                // indicator.
                downloadIndicator.visibility = View.INVISIBLE
                isDownloaded = false
                preProcessingProgressBar.visibility = View.VISIBLE
            }

            is AudioContentState.Ready -> {
                playbackLayout.visibility = View.VISIBLE
                seekBar.visibility = View.VISIBLE
                downloadOverlay.visibility = View.INVISIBLE
                preProcessingProgressBar.visibility = View.INVISIBLE
                downloadStateAdapter.convert(state).let(downloadIndicator::setState)
                isDownloaded = true
                // Each Ready state creates a fresh controller, including a Ready that follows
                // another Ready.
                setContent(state.content)
            }
        }
        // For example, Downloading followed by Ready flips the flag from false to true and
        // triggers a recolour and relayout. Ready followed by Ready leaves the flag at true and
        // skips both.
        if (wasDownloaded != isDownloaded) {
            refreshFeatureBarColor()
            setupLayout(isFullscreen())
        }
    }

    private fun setContent(content: LibraryLocalFocusedItemAudioView.Content) {
        playbackLayout.apply {
            // The new controller is stored for stopPlayback and also attached to the playback
            // layout through setController.
            controller = IjkRecordingPlaybackController(
                playbackLayout,
                content.contentUrl,
                AppSingleton.getInstance().moduleProvider.recordingPlaybackModule.measurementRepo,
                baseRecordingItem,
                context
            ).also(::setController)
        }
    }

    override fun setFavorite(favorite: Boolean) {
        featureBar.setFavorite(favorite)
    }

    /**
     * Before the first Ready state the controller is null, so this does nothing.
     */
    override fun stopPlayback() {
        controller?.pause()
    }

    override fun startPlayback() {
        // Goes through the layout's own play-click handling rather than calling the controller
        // directly.
        playbackLayout.onPlayClicked()
    }

    override fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemPlaybackView.OnDownloadClickListener) {
        downloadClickListener = listener
    }

    override fun setupLayout(isFullscreen: Boolean) {
        // Only fullscreen audio that is not yet downloaded gets its own arrangement. Every other
        // case uses the base layout.
        if (isFullscreen && !isDownloaded) {
            getFullscreenNotDownloadedConstraintSet().applyTo(this)
        } else {
            super.setupLayout(isFullscreen)
        }
    }

    override fun getFeatureBarColor(): Int {
        // For example, a downloaded item outside fullscreen gets the secondary text colour.
        // Fullscreen, or not yet downloaded, gets colorPrimary.
        return if (!isFullscreen() && isDownloaded) {
            AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary)
        } else {
            AttrUtil.getColorFromAttr(context, R.attr.colorPrimary)
        }
    }

    private fun getFullscreenNotDownloadedConstraintSet(): ConstraintSet {
        val set = ConstraintSet()
        // Starts from the current constraints. The player and the overlay then fill the parent,
        // the seek bar spans the width along the player's bottom, and the feature bar sits at the
        // bottom-left with a margin.
        set.clone(this)

        // playback
        set.clearPosition(playbackLayout.id)
        set.connectAllParent(playbackLayout.id)

        // seek bar
        set.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)
        set.clearPosition(seekBar.id)
        set.connectHorizontalParent(seekBar.id)
        set.connect(seekBar.id, ConstraintSet.BOTTOM, playbackLayout.id, ConstraintSet.BOTTOM)
        set.constrainHeight(seekBar.id, ConstraintSet.WRAP_CONTENT)

        // download overlay
        set.clearPosition(downloadOverlay.id)
        set.connectAllParent(downloadOverlay.id)

        // feature bar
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
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM,
            dimensionOffset(R.dimen.library_video_feature_bar_margin)
        )
        set.constrainHeight(featureBar.id, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(featureBar.id, ConstraintSet.WRAP_CONTENT)
        return set
    }

    override fun getRegularConstraintSet(): ConstraintSet {
        // Adds the overlay, which this subclass owns, onto the base arrangement so that it fills
        // the parent.
        return super.getRegularConstraintSet().apply {
            clearPosition(downloadOverlay.id)
            connectAllParent(downloadOverlay.id)
        }
    }
}
