/*
 * Shows one feed event in an activity that can switch to fullscreen. onCreate reads a
 * ViewClipRequest from the launching intent, resolves its recording type and owning device, builds
 * a FeedEventItem and hosts the fragment made for it, finishing early when any of these steps
 * fails. The header delegate from initHeaderDelegate reports the available actions, the tint color
 * and the favorite status; each callback stores the value and invalidates the options menu, so the
 * menu methods rebuild icons, titles and visibility. Taps on the five known menu actions go back
 * through the delegate, and setFullscreenMode swaps constraints, background and window flags.
 */
package com.lansalor.app.feed.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.ViewEventActivityBinding
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingState
import com.lansalor.app.ui.library.carousel.BaseLibraryActivity
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeader
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeaderActivityDelegate
import com.lansalor.app.ui.library.carousel.LibraryFocusedItemHeaderActivityDelegate.ToolbarProvider
import com.lansalor.app.ui.library.carousel.item.BaseLibraryFocusedItemFragment
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView.Action
import com.lansalor.app.ui.library.carousel.item.RecordingTypeFromContentTypeFactory
import com.lansalor.app.ui.library.carousel.item.cloud.BaseLibraryCloudFocusedItemFragment
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.feed.data.model.ViewClipRequest
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.utils.AttrUtil

class ViewEventActivity : BaseLibraryActivity(),
    ToolbarProvider {
    companion object {
        private val TAG = ViewEventActivity::class.java.name
        /**
         * Extra key shared by newInstance, which writes the request, and onCreate, which reads it
         * back with getParcelableExtra.
         */
        const val FEED_VIEW_CLIP_EXTRA_KEY = "com.lansalor.app.FEED_VIEW_CLIP"
        /**
         * Tag given to the hosted fragment when it is added, so setFullscreenMode can find it
         * again through the fragment manager.
         */
        private const val FEED_VIEW_FRAGMENT_TAG = "com.lansalor.app.FEED_VIEW_FRAGMENT"

        /**
         * Builds the launch intent; the caller still has to start it.
         */
        fun newInstance(
            context: Context,
            viewFeedItem: ViewClipRequest
        ): Intent {
            val intent = Intent(context, ViewEventActivity::class.java)
            intent.putExtra(FEED_VIEW_CLIP_EXTRA_KEY, viewFeedItem)
            return intent
        }
    }

    /**
     * Assigned in onCreate right after the request check, before the toolbar is set up.
     */
    private lateinit var binding: ViewEventActivityBinding
    /**
     * Assigned in onCreate only after the device lookup succeeds; the menu code reads its
     * currentState, isDonated and contentType.
     */
    private lateinit var feedEventItem: FeedEventItem
    /**
     * Assigned on the successful path of onCreate; used for page selection in onStop and
     * onRestart.
     */
    private lateinit var focusedItemFragment: BaseLibraryFocusedItemFragment<*>
    /**
     * Last action set reported by the header delegate. While it is null, onPrepareOptionsMenu
     * treats it as empty and hides all five action items.
     */
    private var actions: Set<Action>? = null
    private var isFavorite: Boolean = false
    /**
     * Public, nullable slot that nothing in this class reads or writes.
     */
    var presenter: BasePresenter<*>? = null

    /**
     * Supplies the toolbar to the header delegate, which is created with this activity as its
     * ToolbarProvider.
     */
    override val toolbar: Toolbar
        get() = binding.toolbar

    override val actionToolbar: ActionBar?
        get() = supportActionBar

    /**
     * Each callback saves what the delegate reports and then calls invalidateOptionsMenu, which
     * rebuilds the menu from the saved values. The color callback also tints a fresh close icon
     * and sets it as the navigation icon, so the close button matches the menu icons.
     */
    override fun initHeaderDelegate(): LibraryFocusedItemHeaderActivityDelegate {
        return LibraryFocusedItemHeaderActivityDelegate(
            context = this,
            toolbarProvider = this,
            actionsChangedCallback = {
                actions = it
                invalidateOptionsMenu()
            },
            optionsColorChangeCallback = {
                optionsColor = it
                val drawable = requireNotNull(getDrawable(R.drawable.ic_close_without_background_secondary))
                DrawableCompat.setTint(drawable, it)
                drawable.mutate()
                binding.toolbar.navigationIcon = drawable
                invalidateOptionsMenu()
            },
            favoriteChangeCallback = {
                isFavorite = it
                invalidateOptionsMenu()
            }
        ).apply {
            // Applied to the delegate before it is returned, so the subtitle is hidden from the
            // start.
            setSubtitleVisible(false)
        }
    }

    override fun createPresenter(savedInstanceState: Bundle?): BasePresenter<*> {
        TODO("Not yet implemented")
    }

    /**************************************************
     *                    LifeCycle
     **************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the window and the views inflated later
        // use it; IsUx4EnabledInteractor chooses between the two styles.
        val theme = if (IsUx4EnabledInteractor().invoke()) {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_CustomActionBar
        } else {
            com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_CustomActionBar
        }
        setTheme(theme)
        super.onCreate(savedInstanceState)
        // Without a request nothing can be shown, so the error is logged and the activity
        // finishes; the return stops the rest of setup.
        val viewFeedItem = intent.getParcelableExtra<ViewClipRequest>(FEED_VIEW_CLIP_EXTRA_KEY)
        if (viewFeedItem == null) {
            ArloLog.e(this@ViewEventActivity.TAG, "Missing ViewFeedItem in bundle!")
            // TODO: ERROR REPORTING
            finish()
            return
        }
        binding = ViewEventActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The close icon is set before setSupportActionBar; tapping it runs onBackPressed rather
        // than a custom handler.
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_without_background_secondary)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // The factory maps the request's contentType to a recording type; null means the content
        // is not supported, and the activity is closed.
        val recordingType = RecordingTypeFromContentTypeFactory(viewFeedItem.contentType).create()
        if (recordingType == null) {
            ArloLog.e(
                this@ViewEventActivity.TAG,
                "No supported recording type for content ${viewFeedItem.contentType}. Cannot view event ${viewFeedItem.feedId}"
            )
            // TODO: ERROR REPORTING
            finish()
            return
        }
        // The device lookup depends on the type. VIDEO and IMAGE look up deviceId as a smart
        // device and take its uniqueId. AUDIO looks it up as a DoorbellModule and takes the
        // uniqueId of its nested doorbellModule. A device that is missing or of another class
        // gives null.
        val smartDeviceId = when (recordingType) {
            FeedEventItem.RecordingType.VIDEO,
            FeedEventItem.RecordingType.IMAGE -> DeviceUtils.getInstance()
                .getDeviceByDeviceId(viewFeedItem.deviceId, ArloSmartDevice::class.java)?.uniqueId

            FeedEventItem.RecordingType.AUDIO -> {
                DeviceUtils.getInstance()
                    .getDeviceByDeviceId(viewFeedItem.deviceId, DoorbellModule::class.java)?.doorbellModule?.uniqueId
            }

            null -> null
        }
        // Without a uniqueId the FeedEventItem cannot be built, so the error is logged and the
        // activity finishes.
        if (smartDeviceId == null) {
            ArloLog.e(this@ViewEventActivity.TAG, "Cannot find device ${viewFeedItem.deviceId}")
            // TODO: ERROR REPORTING
            finish()
            return
        }
        val adapter = FeedObjectCategoryAdapter()
        val objCategory = viewFeedItem.objCategory
        // objCategory wins over type. type is converted only when objCategory is null or converts
        // to null. For example, a null objCategory with a non-null type gives
        // adapter.convert(type); if both are null, objectType is null.
        val objectType = objCategory?.let { adapter.convert(it) } ?: viewFeedItem.type?.let { adapter.convert(it) }


        // Building the item and choosing its fragment share one try, so an
        // IllegalArgumentException from either logs the eventId and ends the activity instead of
        // crashing it.
        try {
            feedEventItem = FeedEventItem(
                feedId = viewFeedItem.feedId,
                uniqueId = smartDeviceId,
                eventId = viewFeedItem.eventId,
                deviceId = viewFeedItem.deviceId,
                deviceName = viewFeedItem.deviceName,
                modelId = viewFeedItem.modelId,
                thumbnailUrl = viewFeedItem.thumbnailUrl,
                contentUrl = viewFeedItem.contentUrl,
                contentType = viewFeedItem.contentType,
                date = viewFeedItem.date,
                utcCreatedDate = viewFeedItem.utcCreatedDate,
                mediaDurationSec = viewFeedItem.mediaDurationSec.toInt(),
                objCategory = objectType,
                state = viewFeedItem.state,
                isDonated = viewFeedItem.isDonated,
                mediaHeightPx = viewFeedItem.height,
                mediaWidthPx = viewFeedItem.width
            )
            // The factory picks the fragment class for this FeedEventItem.
            focusedItemFragment = FeedFragmentFactory(feedEventItem).create()
        } catch (e: IllegalArgumentException) {
            ArloLog.e(this@ViewEventActivity.TAG, "Could not create fragment to view event! eventId ${viewFeedItem.eventId}", e)
            finish()
            return
        }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The fragment is added under its tag in fragment_container_view; the commit is not
        // immediate, but the fragment object is already usable for the next calls.
        fragmentTransaction.add(R.id.fragment_container_view, focusedItemFragment, FEED_VIEW_FRAGMENT_TAG)
        fragmentTransaction.commit()
        // The fragment receives the shared header delegate and is marked selected at once, because
        // this activity hosts only this one page.
        focusedItemFragment.setHeader(headerDelegate as LibraryFocusedItemHeader?)
        focusedItemFragment.onPageSelected()
    }

    /**
     * Reified T makes the runtime `is T` check possible. The item is visible only when the set
     * holds at least one action of that class. A null set counts as no actions, and a missing menu
     * item is skipped.
     */
    private inline fun <reified T : Action> updateActionAvailability(
        menu: Menu,
        @IdRes itemId: Int,
        availableActions: Set<Action>?
    ) {
        val isAvailable = availableActions?.any {
            it is T
        } ?: false
        menu.findItem(itemId)?.isVisible = isAvailable
    }

    /**
     * Runs after each invalidateOptionsMenu triggered by the delegate callbacks; a null menu is
     * accepted and nothing is changed.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) {
            return true
        }
        updateActionAvailability<Action.Favorite>(
            menu = menu,
            itemId = R.id.action_favourite,
            availableActions = actions
        )
        // Share, Donate, Save (shown as the download item) and Delete follow the same rule as
        // Favorite: the item is visible only if the delegate's current set holds that action.
        updateActionAvailability<Action.Share>(menu = menu, itemId = R.id.action_share, availableActions = actions)
        updateActionAvailability<Action.Donate>(menu = menu, itemId = R.id.action_donate, availableActions = actions)
        updateActionAvailability<Action.Save>(menu = menu, itemId = R.id.action_download, availableActions = actions)
        updateActionAvailability<Action.Delete>(menu = menu, itemId = R.id.action_delete, availableActions = actions)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the menu, then decorates every item. The icon is tinted with optionsColor, the
        // title gets a leading icon span, and some items get disabled or recolored based on
        // feedEventItem.
        menuInflater.inflate(R.menu.feed_view_clip, menu)
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i) ?: continue
            // mutate() gives this item its own drawable, so the tint does not carry over to other
            // users of the same icon resource.
            val drawable = menuItem.icon?.mutate()
            if (drawable != null) {
                DrawableCompat.setTint(drawable, optionsColor)
                menuItem.icon = drawable
            }
            // A clip already marked FAVORITE shows the unfavourite title, which then gets the icon
            // prefix below like every other item.
            if (menuItem.itemId == R.id.action_favourite
                && feedEventItem.currentState == RecordingState.FAVORITE
            ) {
                menuItem.title = getString(R.string.library_menu_unfavourite)
            }
            // The "*" is a placeholder: each ImageSpan below covers range 0..1 and draws its icon
            // in place of that character. For example, "Share" becomes "* Share", and the star is
            // drawn as the share icon.
            val itemTitle = "* " + menuItem.title
            val menuItemTitle = SpannableString(itemTitle)
            when (menuItem.itemId) {
                R.id.action_favourite -> {
                    // The filled icon marks a current favorite; the outline icon is used
                    // otherwise.
                    val iconRes =
                        if (feedEventItem.currentState == RecordingState.FAVORITE) {
                            R.drawable.feed_item_full_red
                        } else {
                            R.drawable.feed_item_red
                        }
                    menuItemTitle.setSpan(ImageSpan(this, iconRes), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE,)
                }

                R.id.action_donate -> {
                    menuItemTitle.setSpan(
                        ImageSpan(this, R.drawable.feed_item_donate),
                        0,
                        1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    // An already-donated clip cannot be donated again: the item is disabled and
                    // its whole title is drawn in the highlight color.
                    if (feedEventItem.isDonated) {
                        menuItem.isEnabled = false
                        menuItemTitle.setSpan(
                            ForegroundColorSpan(AttrUtil.getColorFromAttr(this, R.attr.ArloUxColorTextHighlight)),
                            0,
                            menuItemTitle.length,
                            0
                        )
                    }
                    // Visible only when contentType contains "video"; a null contentType hides the
                    // item.
                    menuItem.isVisible = feedEventItem.contentType
                        ?.contains("video") ?: false // hide the donate option if content is not a video
                }

                R.id.action_download -> {
                    menuItemTitle.setSpan(
                        ImageSpan(this, R.drawable.feed_item_download),
                        0,
                        1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }

                R.id.action_delete -> {
                    menuItemTitle.setSpan(
                        ImageSpan(this, com.lansalor.feed.R.drawable.feed_item_delete_red),
                        0,
                        1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    // A favorite clip cannot be deleted: the item is disabled and shown in the
                    // highlight color. Otherwise the whole title is red.
                    if (feedEventItem.currentState == RecordingState.FAVORITE) {
                        menuItem.isEnabled = false
                        menuItemTitle.setSpan(
                            ForegroundColorSpan(
                                AttrUtil.getColorFromAttr(
                                    this,
                                    R.attr.ArloUxColorTextHighlight
                                )
                            ),
                            0,
                            menuItemTitle.length,
                            0
                        )
                    } else {
                        menuItemTitle.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(this, R.color.ux4_red)), 0,
                            menuItemTitle.length, 0
                        )
                    }
                }

                R.id.action_share -> {
                    menuItemTitle.setSpan(
                        ImageSpan(this, R.drawable.feed_item_share),
                        0,
                        1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }

                else -> {
                    // Do nothing
                }
            }
            // The spanned title replaces the plain one for every item, including ids matched by
            // the else branch.
            menuItem.title = menuItemTitle
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The five action ids go to the header delegate and are reported as handled. Other ids,
        // such as the home button, go to the superclass.
        when (item.itemId) {
            R.id.action_favourite, R.id.action_download, R.id.action_delete, R.id.action_share, R.id.action_donate -> {
                headerDelegate.notifyOptionsClicked(item)
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }


    override fun onStop() {
        super.onStop()
        // Stopping counts as leaving the page, and onRestart selects it again. onRestart is not
        // called on the first start, which is why onCreate selects the page itself.
        focusedItemFragment.onPageUnselected()
    }

    override fun onRestart() {
        super.onRestart()
        focusedItemFragment.onPageSelected()
    }

    /**************************************************
     *               Fullscreen support
     **************************************************/
    override fun setFullscreenMode(isFullscreen: Boolean) {
        // Repeated calls with the same mode return early, so the layout and window flags are
        // applied only on a real change.
        if (isFullscreen == isFSMode) {
            return
        }
        isFSMode = isFullscreen
        // The header is shown again on each switch, in either direction.
        headerDelegate.show()
        val color = getBackgroundResource(isFullscreen)
        binding.viewEventContainer.setBackgroundResource(color)
        // Looked up by tag instead of the field; the fragment is cast to the cloud item fragment
        // to pass the new mode on.
        val fragment = supportFragmentManager.findFragmentByTag(FEED_VIEW_FRAGMENT_TAG)
        (fragment as BaseLibraryCloudFocusedItemFragment<*>).setFullscreen(isFullscreen)
        // The constraints change first, then the snackbar container and the window flags are
        // updated for the new mode.
        setupLayout(isFullscreen)
        setupTopSnackBarContainer(binding.snackbarContainer, isFullscreen)
        updateActivityWindowFlags(isFullscreen)
    }

    private fun setupLayout(isFullscreen: Boolean) {
        if (isFullscreen) {
            getFullscreenConstraintSet().applyTo(binding.viewEventContainer)
        } else {
            getRegularConstraintSet().applyTo(binding.viewEventContainer)
        }
    }

    /**
     * Clones the container's current constraints, then pins the fragment container to all four
     * parent edges so it also covers the area under the toolbar.
     */
    private fun getFullscreenConstraintSet() = ConstraintSet().apply {
        clone(binding.viewEventContainer)
        connect(binding.fragmentContainerView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        connect(
            binding.fragmentContainerView.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        connect(
            binding.fragmentContainerView.id,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        connect(binding.fragmentContainerView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }

    /**
     * Like the fullscreen set, except the top is anchored to the toolbar's bottom, so the content
     * starts below the toolbar.
     */
    private fun getRegularConstraintSet() = ConstraintSet().apply {
        clone(binding.viewEventContainer)
        connect(binding.fragmentContainerView.id, ConstraintSet.TOP, binding.toolbar.id, ConstraintSet.BOTTOM)
        connect(
            binding.fragmentContainerView.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        connect(
            binding.fragmentContainerView.id,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT
        )
        connect(binding.fragmentContainerView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
    }


    /**************************************************
     *               Orientation Handling
     **************************************************/
    override fun isOrientationManagingEnabled(): Boolean = false
}
