/*
 * Shows recorded events in a paged RecyclerView, taking its data from FeedViewModel and sending
 * every user action back to it. onCreateView builds the adapter, the swipe buttons and all
 * observers; each true refreshEvents value cancels the running Paging collection and starts a new
 * one that feeds the adapter. Values observed from the view model open clips and peeks, dialogs,
 * the filter screen and bulk edit mode, while toolbar items, popups and the host activity call
 * into the view model by feed ID. The router is set on the view model only between onViewCreated
 * and onDestroyView, and the first visible position is saved in onPause and restored in onResume.
 */
package com.lansalor.feed.ui.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as RString
import com.lansalor.feed.R
import com.lansalor.feed.data.model.UserRole
import com.lansalor.feed.data.model.ViewClipRequest
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.convertDurationToLong
import com.lansalor.feed.databinding.FeedFragmentBinding
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.feed.network.model.EventState
import com.lansalor.feed.ui.calendar.CalendarFragment
import com.lansalor.feed.ui.calendar.CalendarFragmentArgs
import com.lansalor.feed.ui.filter.FilterSettingsActivity
import com.lansalor.feed.ui.share.ShareDialogBuilder
import com.lansalor.feed.ui.toolbar.FeedBulkActionListener
import com.lansalor.feed.ui.toolbar.FeedToolbarListener
import com.lansalor.feed.ui.widget.FeedButtonCallback
import com.lansalor.feed.ui.widget.FeedSwipeButtonsController
import com.lansalor.feed.ui.widget.ProgressDialog
import com.lansalor.logger.ArloLog
import com.lansalor.ui.toolbar.setToolbarContentVisible
import com.lansalor.ui.utils.observeFlow
import com.lansalor.ui.view.SwipeController
import com.lansalor.ui.view.SwipeControllerItemDecoration
import com.lansalor.ui.view.menu.addMenuProvider
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows the list of recorded events. Clicking a feed item opens its clip, a long click opens a
 * peek of it.
 */
abstract class FeedFragment : Fragment(), FeedToolbarListener {
    companion object {
        val TAG: String = FeedFragment::class.java.name
        const val FEED_SCREEN_PARAMS_KEY = "feed_screen_params"
    }

    private var _binding: FeedFragmentBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    internal val binding get() = _binding!!

    /**
     * Scoped to this fragment and built lazily on first access, so FeedModuleInstance.instance
     * must be set by then or requireNotNull throws; the screen params come from the arguments at
     * that moment.
     */
    internal val viewModel by viewModels<FeedViewModel> {
        FeedViewModelFactory(
            requireActivity().application,
            requireNotNull(FeedModuleInstance.instance),
            feedScreenParams
        )
    }

    protected abstract val router: FeedRouter

    /**
     * The collection currently feeding the adapter, kept so a new refresh can cancel it first.
     */
    private var getEventsJob: Job? = null

    internal lateinit var adapter: EventAdapter

    internal lateinit var layoutManager: LinearLayoutManager

    internal lateinit var swipeController: SwipeController

    private val progressDialog: ProgressDialog by lazy { ProgressDialog() }

    /**
     * First visible position captured in onPause; NO_POSITION means there is nothing to restore in
     * onResume.
     */
    private var mainScrollPosition: Int = RecyclerView.NO_POSITION

    /**
     * Mirrors viewModel.isFilterApplied and is read by onPrepareMenu to choose the toolbar icon.
     */
    private var isFilterApplied = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FeedFragmentBinding.inflate(inflater)

        // A null configured zone makes getTimeZone throw, and runCatching then falls back to the
        // device's default zone; the same zone goes to both the date formatter and the adapter.
        val timeZone = runCatching { TimeZone.getTimeZone(FeedModuleInstance.instance?.configuration?.locationTimeZone) }.getOrDefault(TimeZone.getDefault())
        // The adapter is rebuilt with each new view, so it starts empty until a collector submits
        // data to it.
        adapter = EventAdapter(
            object : EventClickListener {
                override fun onClickCameraEvent(item: com.lansalor.feed.database.model.Event) {
                    ArloLog.d(TAG, "Clicked on event ${item.eventId}, device name ${item.name}")
                    viewModel.onEventClicked(item)
                }

                override fun onLongClickCameraEvent(item: com.lansalor.feed.database.model.Event) {
                    ArloLog.d(TAG, "Long clicked on event ${item.eventId}, device name ${item.name}")
                    viewModel.onEventLongClicked(item)
                }
            },
            TimestampToLocationDateFormatAdapter(
                requireContext(),
                timeZone
            ),
            timeZone,
            { viewModel.enableBulkEditMode() },
            { checkBulkEditActionsState() }
        )
        // Only logs the refresh state; the retry button visibility is driven separately from
        // loadStateFlow below.
        adapter.addLoadStateListener { loadState ->
            when (loadState.refresh) {
                is LoadState.Loading -> {
                    ArloLog.d(TAG, "LoadState: Loading")
                }

                is LoadState.NotLoading -> {
                    ArloLog.d(TAG, "LoadState: Not loading")
                }

                is LoadState.Error -> {
                    ArloLog.d(TAG, "LoadState: Error")
                }
            }
        }

        // The RecyclerView gets the concatenated adapter, so layout positions include any load
        // state header row ahead of the events.
        binding.feedList.adapter = adapter.withLoadStateHeaderAndFooter(EventLoadStateAdapter(), EventLoadStateAdapter())

        binding.swiperefresh.setOnRefreshListener {
            viewModel.refreshEvents()
            // The pull-to-refresh spinner is hidden at once rather than tracked until the new data
            // arrives.
            binding.swiperefresh.isRefreshing = false
        }

        layoutManager = LinearLayoutManager(getContext())
        binding.feedList.layoutManager = layoutManager

        // Resets the unread events count when the user hits the top of the list.
        binding.feedList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Are we at the top of the list?
                if (layoutManager.findFirstVisibleItemPosition() <= 1) {
                    ArloLog.d(TAG, "Hit top of list.")
                    viewModel.resetUnreadEventsCount()
                }
                // Clear jump to the date/time (set by Calendar) when scrolling the list
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    viewModel.fromDate = null
                }
            }
        })

        // Each button callback looks the event up in the view model by feed ID; a feed ID with no
        // event ends in no action, and isFavourite reports false for it.
        swipeController = SwipeController(FeedSwipeButtonsController(requireContext(), object : FeedButtonCallback {

                override fun onDeleteClicked(feedId: String) {
                    ArloLog.d(TAG, "Clicked on Delete")
                    // Deletion happens only after the user confirms; Cancel just closes the
                    // dialog.
                    AlertDialog.Builder(requireContext())
                        .setMessage(RString.string.library_label_confirm_delete_media)
                        .setPositiveButton(RString.string.activity_ok) { _, _ -> viewModel.deleteEvent(feedId) }
                        .setNegativeButton(RString.string.activity_cancel, null)
                        .create().show()
                }

                override fun onMoreClicked(feedId: String, view: View) {
                    ArloLog.d(TAG, "Clicked on More")
                    showMorePopup(feedId, view)
                }

                override fun onFavouriteClicked(feedId: String) {
                    ArloLog.d(TAG, "Clicked on Favourite")
                    val event = viewModel.getEvent(feedId) ?: return
                    // Toggles the flag: an event currently in FAVORITE state gets false, which
                    // removes the favourite, and any other state gets true.
                    val isFavourite = event.state != EventState.FAVORITE.value
                    viewModel.setFavouriteEvent(feedId, isFavourite)
                }

                override fun getUserRoleForEvent(feedId: String): UserRole =
                    viewModel.getEventUserRole(feedId)

                override fun isFavourite(feedId: String): Boolean =
                    viewModel.getEvent(feedId)?.state == EventState.FAVORITE.value

                override fun isEditContentAllowed(): Boolean =
                    viewModel.allowShowContent.value ?: true
            }))

        // The ItemTouchHelper drives the swipe gesture, and the same controller is added as an
        // item decoration so it also takes part in drawing the list.
        ItemTouchHelper(swipeController).attachToRecyclerView(binding.feedList)

        // Add ItemDecoration
        binding.feedList.addItemDecoration(SwipeControllerItemDecoration(swipeController))

        viewModel.allowShowContent.observe(viewLifecycleOwner) {
            adapter.updateContentVisibility(it)
        }

        // Null values are ignored, so only a non-null event launches the full clip.
        viewModel.openEvent.observe(viewLifecycleOwner) {
            it?.run { launchViewClip(this) }
        }

        // Same pattern as openEvent, but a long click leads to the peek view.
        viewModel.openEventPerLongClick.observe(viewLifecycleOwner) {
            it?.run { launchPeekClip(this) }
        }

        viewModel.refreshEvents.observe(viewLifecycleOwner) { shouldRefresh ->
            if (shouldRefresh) {
                // Only one collector may feed the adapter. The previous collection is cancelled
                // before a new one starts. Each generation's submitData runs until the next one
                // ends it: cancelled while it presents its list, it would leave the adapter's items
                // changed without the RecyclerView being told.
                getEventsJob?.apply { if (isActive) cancel("Started another refresh request") }
                // Launched in the view lifecycle scope, so the collection also stops when the view
                // is destroyed.
                getEventsJob = viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.getEvents().collect { adapter.submitData(it) }
                }
            }
        }

        // The retry button is shown only while the refresh load state is an error, and hidden
        // again once a load starts or succeeds.
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collect { loadState ->
                binding.tryAgain.visibility =
                    if (loadState.refresh is LoadState.Error) View.VISIBLE else View.GONE
            }
        }

        // Explicitly retry requests for new events
        binding.tryAgain.setOnClickListener {
            viewModel.refreshEvents()
        }

        viewModel.showFilterDialog.observe(viewLifecycleOwner) {
            if (it) {
                val intent = Intent().apply {
                    setClass(requireContext(), FilterSettingsActivity::class.java)
                    // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the filter screen already in
                    // the task is brought forward and the activities above it are closed.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                requireActivity().startActivity(intent)
                // Reported right after launching, so the view model hears that the screen was
                // opened for this true value.
                viewModel.hideFilterDialog()
            }
        }

        // Receives the calendar's result on this fragment's manager; a result without jumpDate
        // leaves the list where it is.
        setFragmentResultListener(CalendarFragment.REQUEST_KEY) { _, bundle ->
            val result = CalendarFragmentArgs.fromBundle(bundle)

            result.jumpDate?.run {
                updateCalendarDate(this)
            } ?: return@setFragmentResultListener

        }

        viewModel.showProgressDialog.observe(viewLifecycleOwner) {
            if (it) {
                progressDialog.show(childFragmentManager, ProgressDialog::class.java.name)
            } else {
                // A DialogFragment that was never shown is not added, so a false value arriving
                // before any true value does nothing.
                if (progressDialog.isAdded) {
                    progressDialog.dismiss()
                }
            }
        }

        viewModel.isFilterApplied
            .observeFlow(viewLifecycleOwner) {
                isFilterApplied = it
                // The field is updated before invalidateMenu, so the resulting onPrepareMenu
                // already reads the new value.
                activity?.invalidateMenu()
            }

        viewModel.thumbnailSize
            .observe(viewLifecycleOwner) { adapter.setThumbnailWidth(it) }

        viewModel.isInBulkEditMode.observe(viewLifecycleOwner) { isBulkEditMode ->
            adapter.setBulkEditMode(isBulkEditMode)
            // The host activity must implement FeedBulkActionListener; otherwise the cast throws
            // ClassCastException here and in checkBulkEditActionsState.
            if (isBulkEditMode) {
                (requireActivity() as FeedBulkActionListener).showFeedBulkActions(provideFeedBulkActionListeners())
            } else {
                (requireActivity() as FeedBulkActionListener).hideFeedBulkActions()
            }
        }

        setupToolbar()
        return binding.root
    }

    /**
     * The provider is tied to the view lifecycle and active only while it is RESUMED, so the menu
     * goes away when the view pauses or is destroyed.
     */
    private fun setupToolbar() {
        addMenuProvider(
            onPrepareMenu = {
                it.findItem(R.id.feedSubmenu)?.apply {
                    // The submenu icon shows the filter indicator while a filter is applied and
                    // the plain option dots otherwise.
                    setIcon(
                        if (isFilterApplied) {
                            R.drawable.feed_filter_indicator
                        } else {
                            com.lansalor.commonresources.R.drawable.option_dots
                        }
                    )
                }

                setToolbarContentVisible(true)
            },
            onCreateMenu = { menu, menuInflater -> menuInflater.inflate(R.menu.feed_menu, menu) },
            onMenuItemSelected = {
                when (it.itemId) {
                    R.id.feedSubmenu -> showFeedEventsSubmenu()
                    R.id.calendarButton -> onCalendarSelected()
                    else -> return@addMenuProvider false
                }
                true
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    /**
     * If a date separator for this date is already among the adapter's items, the list
     * smooth-scrolls to it; otherwise the date is stored in viewModel.fromDate, which a later drag
     * of the list clears.
     */
    protected fun updateCalendarDate(date: Date) {
        adapter.getPositionForDateSeparator(date)?.run {
            layoutManager.startSmoothScroll(createSmoothScrollerForPosition(this))
        } ?: run {
            viewModel.fromDate = date
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after the observers are registered and cleared in onDestroyView, so the view model
        // holds a router only while this view exists.
        viewModel.router = router
        // After a restore the new, empty adapter needs a collector, so a refresh is requested to
        // start one.
        if (savedInstanceState != null) {
            viewModel.refreshEvents()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mainScrollPosition != RecyclerView.NO_POSITION) {
            // An offset of 0 puts the saved item's top edge at the top of the list.
            layoutManager.scrollToPositionWithOffset(mainScrollPosition, 0)
        }
    }

    override fun onPause() {
        super.onPause()
        mainScrollPosition = layoutManager.findFirstVisibleItemPosition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.router = null
        _binding = null
    }

    /**
     * Requires a deviceId; missing optional fields become empty strings, the state defaults to NEW
     * and donated to false. If the module instance or its viewClipProvider is null, nothing is
     * launched.
     */
    private fun launchViewClip(event: Event) {
        if (event.deviceId != null) {
            ArloLog.d(TAG, "Launching view clip for event ${event.eventId}")
            FeedModuleInstance.instance?.viewClipProvider?.viewClip(
                requireContext(),
                ViewClipRequest(
                    feedId = event.feedId,
                    eventId = event.eventId,
                    deviceId = event.deviceId,
                    deviceName = event.name ?: "",
                    modelId = event.modelId ?: "",
                    thumbnailUrl = event.thumbnailUrl ?: "",
                    contentUrl = event.contentUrl,
                    contentType = event.contentType ?: "",
                    date = event.date?.toString() ?: "",
                    utcCreatedDate = event.utcCreatedDate,
                    mediaDurationSec = convertDurationToLong(event.duration),
                    objCategory = event.objCategory,
                    type = event.type,
                    state = event.state ?: EventState.NEW.value,
                    isDonated = event.donated ?: false,
                    width = event.mediaMeta?.width,
                    height = event.mediaMeta?.height
                ),
                screenParams = feedScreenParams
            )
        }
        else {
            ArloLog.e(TAG, "DeviceId or thumbnail is null! Cannot view event")
        }
    }

    /**
     * Builds the same request as launchViewClip but calls peekClip and passes no screen params.
     */
    private fun launchPeekClip(event: Event) {
        if (event.deviceId != null) {
            ArloLog.d(TAG, "Launching peek clip for event ${event.eventId}")
            FeedModuleInstance.instance?.viewClipProvider?.peekClip(
                requireContext(),
                ViewClipRequest(
                    feedId = event.feedId,
                    eventId = event.eventId,
                    deviceId = event.deviceId,
                    deviceName = event.name ?: "",
                    modelId = event.modelId ?: "",
                    thumbnailUrl = event.thumbnailUrl ?: "",
                    contentUrl = event.contentUrl,
                    contentType = event.contentType ?: "",
                    date = event.date?.toString() ?: "",
                    utcCreatedDate = event.utcCreatedDate,
                    mediaDurationSec = convertDurationToLong(event.duration),
                    objCategory = event.objCategory,
                    type = event.type,
                    state = event.state ?: EventState.NEW.value,
                    isDonated = event.donated ?: false,
                    width = event.mediaMeta?.width,
                    height = event.mediaMeta?.height
                ),
            )
        }
        else {
            ArloLog.e(TAG, "DeviceId or thumbnail is null! Cannot view event")
        }
    }

    private fun showMorePopup(feedId: String, view: View) {
        // The event is read once when the popup opens, so every menu action, including the
        // favourite toggle, works from that snapshot.
        val event = viewModel.getEvent(feedId) ?: return
        val popupMenuListener = PopupMenu.OnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_favourite -> {
                    ArloLog.d(TAG, "Clicked on Favourite")
                    val isFavourite = event.state != EventState.FAVORITE.value
                    viewModel.setFavouriteEvent(feedId, isFavourite)
                    swipeController.close(binding.feedList)
                    true
                }
                R.id.action_share -> {
                    ArloLog.d(TAG, "Clicked on Share")
                    showShareDialog(event)
                    swipeController.close(binding.feedList)
                    true
                }
                R.id.action_donate -> {
                    ArloLog.d(TAG, "Clicked on Donate")
                    AlertDialog.Builder(requireContext())
                        .setMessage(RString.string.lib_recording_video_donate_dialog_title_you_are_donating)
                        .setPositiveButton(RString.string.activity_ok) { _, _ -> viewModel.donateEvent(feedId) }
                        .setNegativeButton(RString.string.activity_cancel, null)
                        .create().show()
                    // The swipe buttons close at once, before the user answers the donate dialog;
                    // donateEvent runs only on OK.
                    swipeController.close(binding.feedList)
                    true
                }
                R.id.action_download -> {
                    ArloLog.d(TAG, "Clicked on Download")
                    // Unlike the other actions, download leaves the swipe buttons open and runs
                    // only through the storage permission hook.
                    this@FeedFragment.requestStoragePermission(DownloadEventAction(this@FeedFragment, event))
                    true
                }
                else -> false
            }
        }

        FeedPopupMenuFactory(
            requireContext(),
            event,
            view,
            popupMenuListener
        ).create().show()
    }

    private fun showShareDialog(event: com.lansalor.feed.database.model.Event) {
        val listener = object : ShareDialogBuilder.ShareDialogClickListener {
            override fun onEmail() {
                ArloLog.d(TAG, "showShareDialog: onEmail")
                // The link arrives through the callback; it is sent as plain text through the
                // system chooser.
                viewModel.shareEvent(event) { link ->
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, link.copyLink)
                    }
                    startActivity(Intent.createChooser(intent, null))
                }
            }

            override fun onShareFile() {

            }

            override fun onCopyLink() {
                ArloLog.d(TAG, "showShareDialog: onCopyLink")
                // The link is placed on the clipboard as plain text with no label.
                viewModel.shareEvent(event) { link ->
                    requireContext().getSystemService(ClipboardManager::class.java)
                        .setPrimaryClip(ClipData.newPlainText(null, link.copyLink))
                }
            }
        }

        ShareDialogBuilder.create(requireContext(), false, listener).show()
    }

    /**
     * SNAP_TO_START lines the target item up with the top of the list instead of scrolling just
     * far enough to show it.
     */
    private fun createSmoothScrollerForPosition(position: Int): RecyclerView.SmoothScroller {
        return object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }.apply {
            targetPosition = position
        }
    }

    private fun getCurrentDateVisible(): Date {
        // Uses the first visible position, so the calendar opens on the date of the topmost shown
        // item.
        return adapter.getDateForItem(layoutManager.findFirstVisibleItemPosition())
    }

    override fun onFilterSelected() {
        ArloLog.d(TAG, "Filter selected")
        viewModel.showFilterDialog()
    }

    override fun onCalendarSelected() {
        ArloLog.d(TAG, "Calendar selected")
        viewModel.openCalendar(getCurrentDateVisible())
    }

    override fun onBulkEditSelected() {
        ArloLog.d(TAG, "Feed bulk edit selected")
        viewModel.enableBulkEditMode()
    }

    /**
     * Acts only when the ID differs from the configured one: it stores the new ID, drops the saved
     * scroll position so onResume doesn't restore the old location's place, and refreshes.
     */
    override fun onLocationChanged(locationId: String) {
        FeedModuleInstance.instance?.configuration?.locationId.also {
            if (it != locationId) {
                ArloLog.d(TAG, "New Location $locationId set")
                FeedModuleInstance.instance?.configuration?.locationId = locationId
                mainScrollPosition = RecyclerView.NO_POSITION
                viewModel.refreshEvents()
            }
        }
    }

    internal fun checkBulkEditActionsState() {
        // Both bulk action buttons share one flag: enabled when at least one event is selected,
        // disabled when none is.
        val selectedEvents = adapter.getSelectedEvents()
        (requireActivity() as FeedBulkActionListener).updateBulkActionButtonsState(selectedEvents.isNotEmpty(), selectedEvents.isNotEmpty())
    }

    /**
     * Posted to the main thread, so callers on any thread can deliver a notification; it needs an
     * attached activity because of requireActivity.
     */
    fun onNotification(feedId: String, action: String?) {
        requireActivity().runOnUiThread {
            viewModel.handleNotification(feedId, action)
        }
    }

    fun jumpToTop() {
        // Jumps straight to the top without animating, then resets the unread count because the
        // newest events are now in view.
        layoutManager.scrollToPosition(0)
        viewModel.resetUnreadEventsCount()
    }

    fun exitBulkEditMode() {
        viewModel.disableBulkEditMode()
    }

    fun refreshAll() {
        viewModel.refreshEvents()
    }

    /**
     * Read from the arguments on each access; without the key, the whole feed
     * (FeedNavArgument.All) is used.
     */
    private val feedScreenParams: FeedNavArgument get() =
        arguments?.getParcelable<FeedNavArgument>(FEED_SCREEN_PARAMS_KEY) ?: FeedNavArgument.All

    private fun provideFeedBulkActionListeners(): FeedBulkActionsListeners {
        return object : FeedBulkActionsListeners {
            override fun onDownloadClicked() {
                ArloLog.d(TAG, "Clicked on bulk Download")
                // The selection is read when the download callback runs, not when the button is
                // pressed.
                this@FeedFragment.requestStoragePermission { viewModel.downloadBulkEvents(adapter.getSelectedEvents()) }
            }

            override fun onFavoriteClicked() {
                ArloLog.d(TAG, "Clicked on bulk Favorite")
                viewModel.favouriteBulkEvents(adapter.getSelectedEvents())
            }

            override fun onDeleteClicked() {
                ArloLog.d(TAG, "Clicked on bulk Delete")
                AlertDialog.Builder(requireContext())
                    .setMessage(RString.string.library_label_confirm_delete_media)
                    .setPositiveButton(RString.string.activity_ok) { _, _ -> viewModel.deleteBulkEvents(adapter.getSelectedEvents()) }
                    .setNegativeButton(RString.string.activity_cancel, null)
                    .create().show()
            }
        }
    }

    /**
     * Open hook that does nothing in this class, so download callbacks passed to it run only if a
     * subclass override invokes them.
     */
    open fun requestStoragePermission(callback: () -> Unit) {

    }

    private fun showFeedEventsSubmenu() {
        // The popup anchors to the toolbar's submenu item view; if the activity has no such view,
        // the menu is not shown.
        val anchor = activity?.findViewById<View>(R.id.feedSubmenu)
        if (anchor == null) {
            ArloLog.e(TAG, "showFeedEventsSubmenu: anchor not found")
            return
        }

        val currentFilterCount = viewModel.filterCount
        val menu = PopupMenu(requireContext(), anchor, Gravity.BOTTOM.or(Gravity.END))
        menu.inflate(R.menu.feed_events_submenu)

        // A positive filter count is added to the filter label, e.g. 3 gives "label (3)"; a null
        // or zero count leaves the plain label.
        val title = currentFilterCount?.takeIf { it > 0 }?.let {
            "${getString(RString.string.aa415fe983ad24ca52190d36ce600d9cc)} ($it)"
        } ?: getString(RString.string.aa415fe983ad24ca52190d36ce600d9cc)

        menu.menu.findItem(R.id.feedFilterButton).title = title

        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.feedFilterButton -> {
                    onFilterSelected()
                    true
                }
                R.id.feedBulkEdit -> {
                    onBulkEditSelected()
                    true
                }
                else -> false
            }
        }
        menu.show()
    }
}
