/*
 * Builds the content area of a focused local recording. It places a video layout on top and a
 * vertical information column below it, which holds a download-speed banner and an upsell banner.
 * Content calls (state, meta, favorite, download click, playback stop, controls-visibility
 * callbacks) all go to the video layout, and state also toggles the download-speed banner.
 * setFullscreen stores the flag, forwards it, hides the column and applies one of two
 * ConstraintSets cloned from the current children, so the children must be added before any set is
 * applied.
 */
package com.lansalor.app.ui.library.carousel.item.local.layout

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager

import com.lansalor.app.R
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.ui.library.carousel.item.ControlsVisibilityChangeEventSource
import com.lansalor.app.ui.library.carousel.item.local.LibraryLocalFocusedItemView
import com.lansalor.app.ui.library.carousel.item.local.upsell.RatlsSmartUpsellBanner
import com.lansalor.app.utils.extension.view.connectAllParent
import com.lansalor.app.utils.extension.view.connectBottomParent
import com.lansalor.app.utils.extension.view.connectHorizontalParent
import com.lansalor.app.utils.extension.view.dimensionOffset
import com.lansalor.app.utils.extension.view.withGeneratedId
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The default collaborators are built with withGeneratedId so the constraint sets can address them
 * by id. A null fragmentManager turns the learn-more click into a no-op.
 */
class LibraryLocalFocusedItemContentLayout @JvmOverloads constructor(
    context: Context,
    private val fragmentManager: FragmentManager?,
    private val glide: RequestManager = Glide.with(context),
    private val videoLayout: LibraryLocalFocusedItemVideoLayout = LibraryLocalFocusedItemVideoLayout(
        context,
        glide
    ).withGeneratedId(),
    private val smartUpsellBanner: RatlsSmartUpsellBanner = RatlsSmartUpsellBanner(context).withGeneratedId(),
    private val downloadSpeedBanner: RatlsDownloadSpeedBanner = RatlsDownloadSpeedBanner(context).withGeneratedId()
) : ConstraintLayout(context),
    LibraryLocalFocusedItemContentView,
    ControlsVisibilityChangeEventSource {
    private val informationContainer: LinearLayout = LinearLayout(context).withGeneratedId()

    /**
     * Starts false, so init applies the regular set; only setFullscreen changes it.
     */
    private var isFullscreen = false

    init {
        informationContainer.orientation = LinearLayout.VERTICAL

        // A 0 by 0 size means match-constraint, so the video's size comes from the constraint sets
        // applied in setupLayout.
        videoLayout.layoutParams = LayoutParams(0, 0)
        addView(videoLayout)

        informationContainer.layoutParams = LayoutParams(0, 0)
        // The same padding goes on all four sides; with clipToPadding off, children may draw into
        // that padding.
        dimensionOffset(R.dimen.library_video_information_container_padding).let {
            informationContainer.setPadding(it, it, it, it)
        }
        informationContainer.clipToPadding = false
        addView(informationContainer)

        // Full width with its own height, and added first, so it sits above the upsell banner in
        // the column.
        downloadSpeedBanner.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )

        informationContainer.addView(downloadSpeedBanner)

        // Setup Arlo Smart upsell
        smartUpsellBanner.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // Only the top margin changes; left, right and bottom reuse this fresh LayoutParams'
            // own values, which are 0.
            setMargins(
                leftMargin,
                dimensionOffset(R.dimen.library_smart_upsell_banner_margin),
                rightMargin,
                bottomMargin
            )
        }
        // Hidden until showArloSmartUpsell; nothing in this class hides it again.
        smartUpsellBanner.visibility = View.GONE
        informationContainer.addView(smartUpsellBanner)
        smartUpsellBanner.setLearnMoreClickListener { openLearnMoreLink() }
        // Apply layout
        setupLayout(isFullscreen)
    }

    private fun openLearnMoreLink() {
        // With no fragment manager the click does nothing; otherwise a web dialog opens the upsell
        // URL, tagged with the dialog class's simple name.
        fragmentManager?.let {
            val webSupportDialog = PopupWebSupportDialog.newInstance(
                null,
                context.getString(R.string.ratls_up_sell_banner_url)
            )
            webSupportDialog.show(fragmentManager, PopupWebSupportDialog::class.simpleName)
        }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
        videoLayout.setFullscreen(fullscreen)
        informationContainer.visibility = if (fullscreen) View.GONE else View.VISIBLE

        // ConstraintSet.clone also copies each child's visibility, so cloning after the line above
        // keeps the column's new visibility.
        setupLayout(fullscreen)
    }

    override fun showArloSmartUpsell() {
        smartUpsellBanner.visibility = View.VISIBLE
    }

    override fun setContentState(state: ContentState) {
        videoLayout.setContentState(state)

        // The download speed banner is displayed while the recording is waiting to be downloaded,
        // downloading or has failed to download. It is hidden once the recording is ready.
        when {
            // Any state outside these four leaves the banner's visibility as it was.
            state is ContentState.ReadyToDownload ||
                state is ContentState.ErrorDownloading ||
                state is ContentState.Downloading -> {
                downloadSpeedBanner.visibility = View.VISIBLE
            }
            state is ContentState.Ready -> {
                downloadSpeedBanner.visibility = View.GONE
            }
        }
    }

    override fun setContentMeta(meta: ContentMeta) {
        videoLayout.setContentMeta(meta)
    }

    override fun setFavorite(favorite: Boolean) {
        videoLayout.setFavorite(favorite)
    }

    override fun setOnDownloadClickListener(listener: LibraryLocalFocusedItemView.OnDownloadClickListener) {
        videoLayout.setOnDownloadClickListener(listener)
    }

    override fun stopPlayback() {
        videoLayout.stopPlayback()
    }

    private fun setupLayout(fullscreen: Boolean) {
        // True gives the video the whole parent; false stacks the column under the video.
        val constraintSet: ConstraintSet = if (fullscreen) {
            getFullscreenConstraintSet()
        } else {
            getRegularConstraintSet()
        }

        constraintSet.applyTo(this)
    }

    private fun getFullscreenConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            // Cloning first keeps every other child's current constraints; only the ids touched
            // below change.
            clone(this@LibraryLocalFocusedItemContentLayout)

            clear(videoLayout.id)
            connectAllParent(videoLayout.id)

            // The column gets no constraints here; this set is only reached through
            // setFullscreen(true), which has already made the column GONE.
            clear(informationContainer.id)
        }
    }

    private fun getRegularConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(this@LibraryLocalFocusedItemContentLayout)

            clear(videoLayout.id)
            connectHorizontalParent(videoLayout.id)
            connect(videoLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            // The video is pinned to the top with wrap-content height, so its own measurement
            // decides how tall it is.
            clear(videoLayout.id, ConstraintSet.BOTTOM)
            constrainHeight(videoLayout.id, LayoutParams.WRAP_CONTENT)

            connectHorizontalParent(informationContainer.id)
            connectBottomParent(informationContainer.id)
            // The column runs from a margin below the video to the parent bottom; with the
            // match-constraint height given in init it fills the space between them.
            connect(
                informationContainer.id,
                ConstraintSet.TOP,
                videoLayout.id,
                ConstraintSet.BOTTOM,
                dimensionOffset(R.dimen.library_video_information_container_margin)
            )
        }
    }

    /**
     * Listeners are kept by the video layout; this class stores none.
     */
    override fun addOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener) {
        videoLayout.addOnControlsVisibilityChangeCallback(listener)
    }

    override fun removeOnControlsVisibilityChangeCallback(listener: OnControlsVisibilityChangeListener) {
        videoLayout.removeOnControlsVisibilityChangeCallback(listener)
    }
}
