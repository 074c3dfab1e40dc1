/*
 * Shows a swipeable, paged set of feed recording clips that opens on one feed item, optionally
 * limited to one device, with a playback seek bar, a clip details area and an options menu of
 * per-clip actions. onCreate reads the intent extras, builds a presenter or reuses the one cached
 * in the companion object, inflates the layout and wires a ViewPager2 whose adapter takes player
 * sessions from that same presenter. The presenter drives the screen through the view contract: it
 * pushes paging data, asks for an item to be selected, reports the selected clip with its allowed
 * actions and updates the playback position. User input goes back through the ActionsListener the
 * presenter registers. The presenter is bound in onCreate and unbound in onDestroy, and the cache
 * is dropped only when the activity is finishing, so a rotation keeps paging state.
 */
package com.lansalor.app.feed.ui.clip

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.R
import com.lansalor.app.databinding.FeedRecordingsViewActivityBinding
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.ActionsListener
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.FeedClip
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.FeedClipAction
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.PlayerSessionProvider
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.Presentable
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.Presenter
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.Router
import com.lansalor.app.feed.ui.clip.FeedClipsViewContract.Seekable
import com.lansalor.app.main.details.CameraDetailsActivity
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.ui.library.carousel.item.cloud.base.alert.DeleteConfirmationAlertCreator
import com.lansalor.app.ui.library.carousel.item.cloud.base.alert.DonateConfirmationAlertCreator
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.app.widget.coachmarks.ShouldShowCoachmarkInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.di.component.DevicesApiComponentHolder
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.data.interactor.FeedEventsInput
import com.lansalor.feed.data.interactor.GetEventInteractor
import com.lansalor.feed.data.interactor.GetFeedEventsInteractor
import com.lansalor.feed.di.component.FeedApiComponentHolder
import com.lansalor.feed.network.interactor.DeleteEventInteractor
import com.lansalor.feed.network.interactor.DonateEventInteractor
import com.lansalor.feed.network.interactor.SetFavouriteEventInteractor
import com.lansalor.feed.network.interactor.ShareEventByFeedIdInteractor
import com.lansalor.feed.ui.share.CopyLinkInteractor
import com.lansalor.feed.ui.share.ShareDialogBuilder
import com.lansalor.feed.ui.share.ShareEmailInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.ui.extensions.activity.createNavigationAndStatusBarStyleFlags
import com.lansalor.ui.utils.PixelUtil
import com.bumptech.glide.Glide
import java.text.DateFormat
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedRecordingsViewActivity : RequestPermissionsCompatActivity(), FeedClipsViewContract.View {

    /**
     * Set only at the very end of the successful branch of onCreate, after all wiring, so it stays
     * null when the extras are missing; every later use goes through a safe call for that reason.
     */
    private var binding: FeedRecordingsViewActivityBinding? = null

    var presenter: Presenter? = null
    /**
     * Derived once per creation from the orientation: landscape means fullscreen, so rotating to
     * portrait and recreating the activity turns fullscreen off.
     */
    private var isFullscreen = false

    private var progressDialogManager: ProgressDialogManager? = null

    private var adapter: FeedClipsViewAdapter? = null

    private var actionsListener: ActionsListener? = null

    /**
     * The clip last reported through setSelectedItem; the menu reads its favourite flag to choose
     * the favourite item's title.
     */
    private var currentItem: FeedClip? = null

    /**
     * Starts empty, so until the presenter reports a selection onPrepareOptionsMenu hides all five
     * clip actions.
     */
    private var itemActions: Set<FeedClipAction> = emptySet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialogManager = ProgressDialogManager(this)

        isFullscreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        val feedId: String? = intent.getStringExtra(FEED_ID_EXTRA_KEY)
        val fromDate: String? = intent.getStringExtra(FROM_DATE_EXTRA_KEY)
        val deviceId: String? = intent.getStringExtra(DEVICE_ID_EXTRA_KEY)

        // Both the feed id and the from date are required, otherwise the activity logs and
        // finishes with no content; the device id is optional and only picks the kind of events
        // input.
        if (feedId != null && fromDate != null) {

            // For example, the four-argument newInstance with device "cam1" yields a Device input
            // for "cam1", while the three-argument one puts no device id and yields All.
            val input: FeedEventsInput = if (deviceId != null) {
                FeedEventsInput.Device(
                    deviceId = deviceId,
                    fromDate = null
                )
            } else {
                FeedEventsInput.All(
                    fromDate = null
                )
            }

            val feedRepository = FeedApiComponentHolder.get().provideFeedRepository()

            val deviceUtils = DevicesApiComponentHolder.get().deviceUtils()

            // On recreation the cached presenter is reused as is, so a new presenter, and with it
            // the feed id from this intent, is used only when the cache is empty.
            presenter = cachedPresenter ?: run {
                val viewModel = FeedClipsViewPresenter(
                    feedItemId = feedId,
                    getFeedEventsInteractor = GetFeedEventsInteractor(
                        feedEventsInput = input,
                        feedRepository = feedRepository
                    ),
                    pagingMapper = FeedClipsViewPagingMapper(applicationContext),
                    shouldShowCoachmarkInteractor = ShouldShowCoachmarkInteractor(
                        PreferencesManagerProvider.getPreferencesManager()
                    ),
                    deviceUtils = deviceUtils,
                    shareEventInteractor = ShareEventByFeedIdInteractor(feedRepository),
                    donateEventInteractor = DonateEventInteractor(feedRepository),
                    setFavouriteEventInteractor = SetFavouriteEventInteractor(feedRepository),
                    deleteEventInteractor = DeleteEventInteractor(feedRepository),
                    getEventInteractor = GetEventInteractor(feedRepository),
                    eventMapper = FeedEventToBaseRecordingItemMapper(deviceUtils),
                    restoreDevicesInteractor = RestoreDevicesInteractor(deviceUtils, DatabaseModelController())
                )
                // cache presenter in order to keep pagination state between activity recreations
                cachedPresenter = viewModel
                viewModel
            }

            // This local binding shadows the field; the field is published last, so view calls
            // made before then, including any made from within bind, find it null and are skipped
            // by the safe calls.
            val binding = FeedRecordingsViewActivityBinding.inflate(layoutInflater)
            setContentView(binding.root)

            presenter?.bind(this)

            setSupportActionBar(binding.toolbar)

            binding.toolbar.setNavigationOnClickListener { onBackPressed() }
            // exitFullscreen is nullable because not every layout variant has it; forcing portrait
            // leads to recreation with isFullscreen false.
            binding.exitFullscreen?.setOnClickListener {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                setOrientationLock(false)
            }

            // The presenter must also implement PlayerSessionProvider, otherwise this cast throws
            // ClassCastException at startup.
            adapter = FeedClipsViewAdapter(
                requestManager = Glide.with(this),
                playerControllerProvider = presenter!! as PlayerSessionProvider, // we always have presenter here
                recordingPlaybackMeasurementRepoFactory = AppSingleton.getInstance().moduleProvider.recordingPlaybackModule.measurementRepo
            )

            binding.recordings.adapter = adapter
            binding.playbackProgress.setOnSeekBarChangeListener(playbackSeekbarLister)
            binding.viewLive.setOnClickListener {
                actionsListener?.onViewLive()
            }
            // The description stays as a skeleton until setSelectedItem switches it back with
            // showOriginal.
            binding.recordingDescriptionContainer.showSkeleton()

            // Each selected page is forwarded to the actions listener as the newly selected clip.
            binding.recordings.registerOnPageChangeCallback(pageChangeCallback)

            setFullscreenMode(isFullscreen)

            this.binding = binding
        } else {
            ArloLog.e(TAG, "Missing feed id or/and from date in bundle!")
            finish()
        }
    }

    /**
     * Because setSelectedItem calls invalidateOptionsMenu, the menu is rebuilt and this title
     * follows the favourite state of whichever clip is current.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.feed_view_clip, menu)

            val item = menu.findItem(R.id.action_favourite)
            item?.title = if (currentItem?.isFavorite == true) {
                getString(R.string.feed_view_clip_option_unfavorite)
            } else {
                getString(R.string.feed_view_clip_option_favorite)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    /**
     * Unbinds on every destroy but clears the cache only when finishing; a destroy caused by
     * rotation keeps the presenter for the next instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.unbind()
        if (isFinishing) {
            cachedPresenter = null
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The snapshot holds only the loaded items, and its entries are null for placeholders
            // not yet loaded; a null entry is skipped and not reported.
            if (position != RecyclerView.NO_POSITION && adapter?.snapshot()?.isNotEmpty() == true) {
                ArloLog.i(this@FeedRecordingsViewActivity.TAG, "onPageSelected: $position")
                if (adapter?.snapshot()?.get(position) != null) {
                    val clip = adapter?.snapshot()?.get(position)
                    ArloLog.d(this@FeedRecordingsViewActivity.TAG, "onPageSelected: clip - $clip")
                    clip?.let { it ->
                        actionsListener?.onItemSelected(it)
                    }
                }
            } else {
                ArloLog.i(TAG, "ItemSnapshotList is empty or no position, position = $position")
            }
        }
    }

    override fun selectItem(itemId: String) {
        ArloLog.d(TAG, "selectItem: $itemId")
        // waits for the pages to be loaded, then scrolls to the item and unregisters itself
        val onPagesUpdatedListener = object : () -> Unit {
            override operator fun invoke() {
                adapter?.snapshot()?.let { list ->
                    val position = list.indexOfFirst { itemId == it?.id }
                    if (position != RecyclerView.NO_POSITION) {
                        ArloLog.i(
                            this@FeedRecordingsViewActivity.TAG,
                            "currentPosition: ${binding?.recordings?.currentItem}}"
                        )
                        binding?.recordings?.setCurrentItem(position, false)
                        adapter?.removeOnPagesUpdatedListener(this)
                        ArloLog.i(this@FeedRecordingsViewActivity.TAG, "selectItem: $itemId, position: $position")
                    } else {
                        ArloLog.i(TAG, "$itemId is not found")
                    }
                }
            }
        }
        adapter?.addOnPagesUpdatedListener(onPagesUpdatedListener)
    }

    /**
     * Stores the actions for the menu, refreshes the menu, then fills the toolbar title and
     * details from the clip.
     */
    override fun setSelectedItem(item: FeedClip, itemActions: Set<FeedClipAction>) {
        this.itemActions = itemActions
        currentItem = item
        invalidateOptionsMenu()
        binding?.let {
            supportActionBar?.title = item.deviceName
            it.deviceName?.text = item.deviceName

            // The aspect ratio only applies in portrait; in fullscreen the pager keeps its layout
            // size.
            if (!isFullscreen && item is Presentable) {
                // set aspect ratio
                it.recordings.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // A ConstraintLayout ratio string, e.g. width 1920 and height 1080 gives
                    // "1920:1080".
                    dimensionRatio = "${item.width}" + ":" + "${item.height}"
                }
            }

            // Only Seekable clips get playback controls; the seek bar counts in milliseconds, e.g.
            // a 30 s clip gives max 30000, and it resets to 0 for each newly selected clip.
            it.playbackControls.isVisible = item is Seekable
            if (item is Seekable) {
                it.playbackDuration.text = getTimeString(item.duration.inWholeMilliseconds)
                it.playbackProgress.max = item.duration.inWholeMilliseconds.toInt()
                it.playbackProgress.progress = 0
                it.playbackTime.text = getTimeString(0)
            }
            it.smartInfo.text = item.eventType
            it.recordingDate.text =
                DateFormat.getDateTimeInstance().format(item.timestamp)
            it.recordingDescriptionContainer.showOriginal()
        }
    }

    override fun setViewLiveAvailability(available: Boolean) {
        binding?.viewLive?.isVisible = available
    }

    override fun setActionsListener(actionsListener: ActionsListener?) {
        this.actionsListener = actionsListener
    }

    override fun showSwipingEducationCoachMark() {
        binding?.recordings?.let {
            CoachMarkManager.displayCoachmark(
                CoachMarkType.EXPLAIN_FEED_CLIPS_SWIPING,
                it,
                coachMarkAlignment = CoachMarkAlignment.BOTTOM
            )
        }
    }

    /**
     * Nudges the pager left then right to hint that clips can be swiped, using a fake drag split
     * into fixed time steps.
     */
    override fun showSwipingEducationAnimation() {
        val animationOffsetPx = PixelUtil.dpToPx(this, SWIPING_ANIMATION_OFFSET_DP).toFloat()

        val totalDurationMs: Long = SWIPING_ANIMATION_DURATION.inWholeMilliseconds
        // Long division halves the duration to 250 ms, so with an offset of 60 px (30 dp at
        // density 2) pixelPerMs is 0.24.
        val pixelPerMs: Float = animationOffsetPx / (totalDurationMs / 2)

        val updateDelayMs = SWIPING_ANIMATION_UPDATE_INTERVAL.inWholeMilliseconds

        // Runs in lifecycleScope, so if the activity is destroyed mid-animation the coroutine is
        // cancelled at a delay and neither endFakeDrag nor the finished callback runs.
        lifecycleScope.launch {
            binding?.recordings?.beginFakeDrag()
            for (i in 0 until ANIMATION_REPEAT_COUNT) {
                val swingOffset: Float = if (i % 2 == 0) -pixelPerMs else pixelPerMs
                // 500 / 50 gives 10 steps per sweep; each step drags 0.24 × 50 = 12 px, so a sweep
                // moves 120 px, twice the offset, and the second sweep reverses it for a net of
                // zero.
                val updatesCount: Int = (totalDurationMs / updateDelayMs).toInt()
                for (j in 0 until updatesCount) {
                    binding?.recordings?.fakeDragBy(swingOffset * updateDelayMs)
                    delay(updateDelayMs)
                }
            }
            binding?.recordings?.endFakeDrag()
            actionsListener?.onSwipingEducationAnimationFinished()
        }
    }

    /**
     * Builds a new Router on each call; navigating to live opens the camera details screen in feed
     * mode for the given device.
     */
    override fun getRouter(): Router {
        return object : Router {
            override fun navigateToLive(deviceId: String) {
                CameraDetailsActivity.start(
                    this@FeedRecordingsViewActivity,
                    deviceId,
                    true,
                    DeviceDetailsMode.FEED
                )
            }
        }
    }

    /**
     * position is in milliseconds, the same unit as the seek bar max set in setSelectedItem.
     */
    override fun setPlaybackPosition(position: Int) {
        binding?.playbackProgress?.progress = position
        binding?.playbackTime?.text = getTimeString(position.toLong())
    }

    /**
     * Returning true keeps the menu shown; each action item is visible only if the current clip's
     * action set contains it.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu == null) {
            return true
        }
        updateOptionAvailable(menu, R.id.action_favourite, FeedClipAction.Favorite)
        updateOptionAvailable(menu, R.id.action_share, FeedClipAction.Share)
        updateOptionAvailable(menu, R.id.action_donate, FeedClipAction.Donate)
        updateOptionAvailable(menu, R.id.action_download, FeedClipAction.Save)
        updateOptionAvailable(menu, R.id.action_delete, FeedClipAction.Delete)
        return true
    }

    private fun updateOptionAvailable(
        menu: Menu,
        @IdRes itemId: Int,
        action: FeedClipAction
    ) {
        menu.findItem(itemId)?.isVisible = itemActions.contains(action)
    }

    /**
     * Ids that are not clip actions, such as toolbar navigation, fall through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val action: FeedClipAction = when (item.itemId) {
            R.id.action_favourite -> FeedClipAction.Favorite
            R.id.action_share -> FeedClipAction.Share
            R.id.action_donate -> FeedClipAction.Donate
            R.id.action_download -> FeedClipAction.Save
            R.id.action_delete -> FeedClipAction.Delete
            else -> return super.onOptionsItemSelected(item)
        }
        handleFeedAction(action)
        return true
    }

    private fun handleFeedAction(action: FeedClipAction) {
        when (action) {
            FeedClipAction.Favorite -> actionsListener?.onFavoriteAction()
            FeedClipAction.Share -> showShareDialog()
            FeedClipAction.Donate -> showDonateConfirmation()
            // Saving is handed to checkPermissionsAndRun together with the storage rationale text
            // and the write storage permission.
            FeedClipAction.Save -> requestStoragePermission {
                actionsListener?.onSaveAction()
            }
            FeedClipAction.Delete -> showDeleteConfirmation()
            else -> {}
        }
    }

    /**
     * The listener is told to donate only from the dialog's approve callback.
     */
    private fun showDonateConfirmation() {
        DonateConfirmationAlertCreator(
            resources = resources,
            approveCallback = {
                actionsListener?.onDonateAction()
            }
        ).createAndShowAlert(this)
    }

    /**
     * The listener is told to delete only from the dialog's approve callback.
     */
    private fun showDeleteConfirmation() {
        DeleteConfirmationAlertCreator(
            resources = resources,
            approveCallback = {
                actionsListener?.onDeleteAction()
            }
        ).createAndShowAlert(this)
    }

    private fun requestStoragePermission(callback: () -> Unit) {
        checkPermissionsAndRun(
            getString(R.string.dlg_permission_storage_feed_description),
            { callback() },
            null,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * A download id above zero is shown as a started download; zero or a negative id shows the
     * other message.
     */
    override fun notifyDownloading(downloadId: Long) {
        showToast(
            if (downloadId > 0) R.string.video_start_downloading else
                com.lansalor.commonresources.R.string.a1f1af445faa1ee2363fe2c45a3b7b8c5
        )
    }

    override fun showDonateSuccessfulMessage() {
        showToast(
            com.lansalor.commonresources.R.string.a76809035a32259f7ef0ea7f43c7be1e2
        )
    }

    /**
     * The file-sharing option is excluded, so only the email and copy-link choices lead to
     * listener calls.
     */
    private fun showShareDialog() {
        ShareDialogBuilder.create(
            context = this,
            includeShareFileOption = false,
            listener = object : ShareDialogBuilder.ShareDialogClickListener {
                override fun onEmail() {
                    actionsListener?.onEmailShareAction()
                }

                override fun onCopyLink() {
                    actionsListener?.onClipboardShareAction()
                }

                override fun onShareFile() {
                }
            }
        ).show()
    }

    override fun shareViaEmail(subject: String, body: String) {
        ShareEmailInteractor(this, subject, body)()
    }

    /**
     * Copies the link and confirms it with a short toast.
     */
    override fun copyToClipboard(link: String) {
        CopyLinkInteractor(this, link)()
        showToast(R.string.share_link_clip_to_clipboard)
    }

    private fun showToast(@StringRes message: Int) {
        showToast(getString(message))
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun getTimeString(millis: Long): String = DateTimeUtils.generateTimeForPlayerFromMs(millis)

    /**
     * Progress changes while dragging are not forwarded; the presenter hears only when the drag
     * starts and the final position in milliseconds.
     */
    private val playbackSeekbarLister = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            actionsListener?.onPlaybackSeekStarted()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            actionsListener?.onPlaybackSeekFinished(seekBar!!.progress.toLong())
        }
    }

    /**
     * Fullscreen hides the action bar and applies immersive window flags; otherwise both are
     * restored.
     */
    private fun setFullscreenMode(isFullscreen: Boolean) {
        if (isFullscreen) {
            supportActionBar?.hide()
        } else {
            supportActionBar?.show()
        }
        updateActivityWindowFlags(isFullscreen)
    }

    /**
     * submitData suspends while this data is being shown, so it runs in a coroutine tied to the
     * activity lifecycle.
     */
    override fun setClipsPagingData(data: PagingData<FeedClip>) {
        lifecycleScope.launch {
            adapter?.submitData(data)
        }
    }

    /**
     * Fullscreen combines sticky-immersive, hide-navigation and layout flags; both branches add
     * the style flags from createNavigationAndStatusBarStyleFlags.
     */
    private fun updateActivityWindowFlags(isFullscreen: Boolean) {
        if (isFullscreen) {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE) or
                createNavigationAndStatusBarStyleFlags()
        } else {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_VISIBLE or
                createNavigationAndStatusBarStyleFlags()
        }
    }

    /**
     * Reapplies the flags whenever the window regains focus, for example after a dialog or
     * permission prompt closes, so the current mode is set again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updateActivityWindowFlags(isFullscreen)
        }
    }

    override fun isOrientationManagingEnabled(): Boolean {
        return false
    }

    /**
     * Hops to the UI thread and runs the callback only while the lifecycle is at least CREATED, so
     * calls that arrive after destruction are logged and dropped.
     */
    override fun post(runnable: () -> Unit): Boolean {
        runOnUiThread {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                runnable()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        }
        // the result of posting to the UI thread isn't tracked, so always returning true
        return true
    }
    override fun startLoading() {
        progressDialogManager?.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager?.hideProgress()
    }

    companion object {

        /**
         * One sweep lasts 500 ms in 50 ms steps, and two sweeps give about one second of
         * animation.
         */
        private val SWIPING_ANIMATION_DURATION = 500.toDuration(DurationUnit.MILLISECONDS)
        private const val SWIPING_ANIMATION_OFFSET_DP = 30
        private const val ANIMATION_REPEAT_COUNT = 2
        private val SWIPING_ANIMATION_UPDATE_INTERVAL = 50.toDuration(DurationUnit.MILLISECONDS)

        private const val FEED_ID_EXTRA_KEY = "com.lansalor.app.FEED_ID"
        private const val FROM_DATE_EXTRA_KEY = "com.lansalor.app.FROM_DATE"
        private const val DEVICE_ID_EXTRA_KEY = "com.lansalor.app.DEVICE_ID"

        // used to cache presenter instance during activity re-creation caused by orientation change
        // this presenter keeps paging state that should not be lost on orientation change
        private var cachedPresenter: Presenter? = null

        /**
         * Puts no device id, so onCreate builds an All events input; the from date is still
         * required or the activity finishes.
         */
        fun newInstance(context: Context, feedId: String, fromDate: String): Intent =
            Intent(context, FeedRecordingsViewActivity::class.java).apply {
                putExtra(FEED_ID_EXTRA_KEY, feedId)
                putExtra(FROM_DATE_EXTRA_KEY, fromDate)
            }

        fun newInstance(
            context: Context,
            feedId: String,
            deviceId: String,
            fromDate: String
        ): Intent =
            Intent(context, FeedRecordingsViewActivity::class.java).apply {
                putExtra(FEED_ID_EXTRA_KEY, feedId)
                putExtra(DEVICE_ID_EXTRA_KEY, deviceId)
                putExtra(FROM_DATE_EXTRA_KEY, fromDate)
            }
    }
}
