/*
 * Shows one feed event in a standalone screen built from the ViewClipRequest that newInstance puts
 * in the launch intent. onCreate resolves the camera for the request's device, builds a
 * FeedEventItem, gets a fragment for it from PeekFragmentFactory, places the fragment in the
 * container and links it to the header delegate. Missing or unusable input logs an error and
 * finishes the activity early. onPageSelected runs in onCreate and onRestart and onPageUnselected
 * runs in onStop, so the fragment's selected state follows visibility. Fullscreen mode swaps the
 * container between two constraint layouts.
 */
package com.lansalor.app.feed.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.databinding.PeekEventActivityBinding
import com.lansalor.app.feed.ui.peek.BasePeekFocusedItemFragment
import com.lansalor.app.ui.library.carousel.BaseLibraryActivity
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeader
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeaderActivityDelegate
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.feed.data.model.ViewClipRequest
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter

class PeekEventActivity : BaseLibraryActivity() {
    private lateinit var binding: PeekEventActivityBinding
    private lateinit var focusedItemFragment: BasePeekFocusedItemFragment<*>
    /**
     * Holds the item built in onCreate; stays null if onCreate finished early.
     */
    private var feedEventItem: FeedEventItem? = null

    /**
     * Getters read binding and supportActionBar at each call rather than once, so the delegate can
     * hold this provider even though binding is only inflated later in onCreate.
     */
    private val toolbarProvider: LibraryFocusedItemHeaderActivityDelegate.ToolbarProvider =
        object : LibraryFocusedItemHeaderActivityDelegate.ToolbarProvider {
            override val toolbar: Toolbar
                get() = binding.toolbar

            override val actionToolbar: ActionBar?
                get() = supportActionBar
        }

    var presenter: BasePresenter<*>? = null

    override fun isOrientationManagingEnabled(): Boolean = false

    override fun createPresenter(savedInstanceState: Bundle?): BasePresenter<*> {
        TODO("Not required")
    }

    /**
     * All three callbacks passed to the delegate are empty lambdas, so the header takes no action
     * for them here.
     */
    override fun initHeaderDelegate(): LibraryFocusedItemHeaderActivityDelegate =
        LibraryFocusedItemHeaderActivityDelegate(
            this, toolbarProvider, {}, {}, {}
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, because Android themes must be set before
        // any views are created.
        this.setTheme(
            if (IsUx4EnabledInteractor().invoke()) {
                R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent
            } else {
                R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent
            }
        )

        super.onCreate(savedInstanceState)

        // The key matches the one newInstance writes; a missing extra, or one of another type,
        // gives null.
        val viewRequest = intent.getParcelableExtra<ViewClipRequest>(FEED_PEEK_EXTRA_KEY)
        if (viewRequest == null) {
            ArloLog.e(TAG, "Missing ViewFeedItem in bundle!")
            finish()
            return
        }

        binding = PeekEventActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Tapping anywhere on the root view closes the peek.
        binding.root.setOnClickListener { this@PeekEventActivity.finish() }

        val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(viewRequest.deviceId)
        // The safe call folds a missing camera and a camera without a uniqueId into one check; the
        // !! below relies on it.
        if (camera?.uniqueId == null) {
            ArloLog.e(TAG, "Cannot find device ${viewRequest.deviceId}")
            finish()
            return
        }

        // The factory's require check throws IllegalArgumentException for any item that is not a
        // video, which ends the screen here instead of crashing.
        try {
            FeedEventItem(
                feedId = viewRequest.feedId,
                deviceId = viewRequest.deviceId,
                eventId = viewRequest.eventId,
                uniqueId = camera.uniqueId!!,
                deviceName = viewRequest.deviceName,
                modelId = viewRequest.modelId,
                thumbnailUrl = viewRequest.thumbnailUrl,
                contentUrl = viewRequest.contentUrl,
                contentType = viewRequest.contentType,
                date = viewRequest.date,
                utcCreatedDate = viewRequest.utcCreatedDate,
                mediaDurationSec = viewRequest.mediaDurationSec.toInt(),
                objCategory = null,
                state = viewRequest.state,
                isDonated = viewRequest.isDonated,
                mediaHeightPx = viewRequest.height,
                mediaWidthPx = viewRequest.width
            ).also {
                feedEventItem = it
                // The field assignments happen inside also, so neither field is set if
                // construction throws.
                focusedItemFragment = PeekFragmentFactory(it).create()
            }
        } catch (e: IllegalArgumentException) {
            ArloLog.e(TAG, "Could not create fragment to view event! eventId ${viewRequest.eventId}", e)
            finish()
            return
        }

        // The tag lets setFullscreenMode find this fragment again through the fragment manager.
        supportFragmentManager.beginTransaction().apply {
            replace(com.lansalor.app.R.id.fragment_container_view, focusedItemFragment, FEED_PEEK_FRAGMENT_TAG)
        }.commit()

        binding.title.text = viewRequest.deviceName

        // The header is attached before onPageSelected so the fragment can use it once it is
        // selected.
        focusedItemFragment.setHeader(headerDelegate as LibraryFocusedItemHeader)
        focusedItemFragment.onPageSelected()
    }

    override fun onStop() {
        super.onStop()
        // This pairs with the onPageSelected call in onCreate, and in onRestart on a return.
        focusedItemFragment.onPageUnselected()
    }

    /**
     * Restores the selected state that onStop cleared when the screen is shown again.
     */
    override fun onRestart() {
        super.onRestart()
        focusedItemFragment.onPageSelected()
    }

    override fun setFullscreenMode(isFullscreen: Boolean) {
        // Returning early keeps repeated calls with the same value from reapplying constraints and
        // window flags.
        if (isFullscreen == isFSMode) {
            return
        }

        isFSMode = isFullscreen

        // The cast assumes the fragment added in onCreate is still attached under this tag.
        val fragment = supportFragmentManager.findFragmentByTag(FEED_PEEK_FRAGMENT_TAG) as
                BasePeekFocusedItemFragment<*>
        fragment.setFullscreen(isFullscreen)

        setupLayout(isFullscreen)
        // Moves the snackbar container to match the new mode.
        setupTopSnackBarContainer(binding.snackbarContainer, isFullscreen)

        updateActivityWindowFlags(isFullscreen)
    }

    private fun setupLayout(isFullscreen: Boolean) {
        if (isFullscreen) {
            getFullscreenConstraintSet().applyTo(binding.peekEventContainer)
        } else {
            getRegularConstraintSet().applyTo(binding.peekEventContainer)
        }
    }

    /**
     * clone copies every current constraint from the container, so only the fragment container's
     * four edges change.
     */
    private fun getFullscreenConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(binding.peekEventContainer)

            connect(binding.fragmentContainerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.fragmentContainerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(binding.fragmentContainerView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(binding.fragmentContainerView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    private fun getRegularConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            clone(binding.peekEventContainer)

            // The top is pinned under the title, so the title stays visible above the content
            // outside fullscreen.
            connect(binding.fragmentContainerView.id, ConstraintSet.TOP, binding.title.id, ConstraintSet.BOTTOM)
            connect(binding.fragmentContainerView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(binding.fragmentContainerView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(binding.fragmentContainerView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
    }

    companion object {
        private val TAG = PeekEventActivity::class.java.name
        private const val FEED_PEEK_EXTRA_KEY = "com.lansalor.app.FEED_PEEK"
        private const val FEED_PEEK_FRAGMENT_TAG = "com.lansalor.app.FEED_PEEK_FRAGMENT"

        /**
         * The request is stored under FEED_PEEK_EXTRA_KEY, the same key onCreate reads back.
         */
        fun newInstance(context: Context, viewFeedItem: ViewClipRequest): Intent {
            return Intent(context, PeekEventActivity::class.java).apply {
                putExtra(FEED_PEEK_EXTRA_KEY, viewFeedItem)
            }
        }
    }
}
