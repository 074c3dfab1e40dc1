package com.lansalor.feed.ui.main

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lansalor.feed.R
import com.lansalor.feed.data.interactor.CountOfFeedFiltersAppliedInteractor
import com.lansalor.feed.data.interactor.FeedEventsInput
import com.lansalor.feed.data.interactor.GetCalendarEventsForDevices
import com.lansalor.feed.data.interactor.GetCurrentFeedThumbnailSizeInteractor
import com.lansalor.feed.data.interactor.GetEventInteractor
import com.lansalor.feed.data.interactor.GetEventUserRoleInteractor
import com.lansalor.feed.data.interactor.GetFeedEventsInteractor
import com.lansalor.feed.data.interactor.GetFeedPreferencesInteractor
import com.lansalor.feed.data.interactor.GetFilterAsFlowInteractor
import com.lansalor.feed.data.interactor.IsFeedFilterAppliedInteractor
import com.lansalor.feed.data.interactor.LoadCalendarEventsForDevicesInteractor
import com.lansalor.feed.data.interactor.RefreshUnreadFeedCountForDeviceInteractor
import com.lansalor.feed.data.interactor.ResetUnreadDeviceFeedCountInteractor
import com.lansalor.feed.data.interactor.ResetUnreadFeedCountInteractor
import com.lansalor.feed.data.interactor.ShouldShowFeedFilterCoachMarkInteractor
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.data.model.UserRole
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.database.model.Event
import com.lansalor.feed.module.UpdateNumberOfNewFeedsForDevicesInteractorFactory
import com.lansalor.feed.network.interactor.DeleteBulkEventsInteractor
import com.lansalor.feed.network.interactor.DeleteEventInteractor
import com.lansalor.feed.network.interactor.DonateEventInteractor
import com.lansalor.feed.network.interactor.FavoriteBulkEventsInteractor
import com.lansalor.feed.network.interactor.IsFeedsContentViewAllowedInteractor
import com.lansalor.feed.network.interactor.SetFavouriteEventInteractor
import com.lansalor.feed.network.interactor.ShareEventInteractor
import com.lansalor.feed.network.model.EventState
import com.lansalor.feed.network.model.ShareData
import com.lansalor.logger.ArloLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

class FeedViewModel(
    val context: Context,
    internal val feedRepo: FeedRepository,
    private val feedScreenParams: FeedNavArgument,
    private val updateNumberOfNewFeedsForDevicesInteractorFactory: UpdateNumberOfNewFeedsForDevicesInteractorFactory,
    private val refreshUnreadFeedCountForDeviceInteractor: RefreshUnreadFeedCountForDeviceInteractor,
    private val getCalendarEventsForDevices: GetCalendarEventsForDevices,
    private val loadCalendarEventsForDevicesInteractor: LoadCalendarEventsForDevicesInteractor,
    private val getFilterAsFlowInteractor: GetFilterAsFlowInteractor,
    private val getFeedPreferencesInteractor: GetFeedPreferencesInteractor,
    internal val locationTimeZone: TimeZone,
    private val isFeedsContentViewAllowedInteractor: IsFeedsContentViewAllowedInteractor,
    internal val isFeedFilterAppliedInteractor: IsFeedFilterAppliedInteractor,
    internal val countOfFeedFiltersAppliedInteractor: CountOfFeedFiltersAppliedInteractor,
    private val shouldShowFeedFilterCoachMarkInteractor: ShouldShowFeedFilterCoachMarkInteractor,
    internal val getCurrentFeedThumbnailSizeInteractor: GetCurrentFeedThumbnailSizeInteractor,
) : ViewModel() {

    var fromDate: Date? = null
        set(value) {
            ArloLog.d("FEEDS_PROBLEMS", "view model setFromDate newFromDate = $value")
            field = value
            if (value != null) {
                _refreshEvents.value = true
            }
        }
    private val dateFormat =
        DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMM dd")
    private val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault()).apply {
        timeZone = this@FeedViewModel.locationTimeZone
    }
    private val dayOfWeekFormat: SimpleDateFormat = SimpleDateFormat("EEEE", Locale.getDefault()).apply {
        timeZone = this@FeedViewModel.locationTimeZone
    }

    private val _showFilterDialog = MutableLiveData<Boolean>()
    internal val _refreshEvents = MutableLiveData(false)
    private val _showProgressDialog = MutableLiveData<Boolean>()
    internal val _isFilterApplied = MutableStateFlow(false)
    val isFilterApplied: Flow<Boolean> = _isFilterApplied
    private val _shouldShowFilterCoachMark = MutableStateFlow(false)
    val feedFilterCoachMark = combine(
        _shouldShowFilterCoachMark,
        isFilterApplied,
        FeedViewModelFeedFilterCoachMark()::invoke,
    ).distinctUntilChanged()
    internal val _feedFilterCount = MutableStateFlow<Int?>(null)
    internal val _thumbnailSize = MutableLiveData<FeedThumbnailSize>()
    private val _allowShowContent = MutableLiveData<Boolean>()
    private val _openEvent = MutableLiveData<Event?>()
    private val _openEventPerLongClick = MutableLiveData<Event?>()
    private val _isInBulkEditMode = MutableLiveData<Boolean>()

    private var eventsRefreshJob: Job? = null

    private var wasNewEventsReceivedAfterLastResettingFeedCount = false

    var router: FeedRouter? = null
    val showFilterDialog: LiveData<Boolean>
        get() = _showFilterDialog
    val refreshEvents: LiveData<Boolean>
        get() = _refreshEvents
    val showProgressDialog: LiveData<Boolean>
        get() = _showProgressDialog
    val thumbnailSize: LiveData<FeedThumbnailSize>
        get() = _thumbnailSize
    val allowShowContent: LiveData<Boolean>
        get() = _allowShowContent
    val openEvent: LiveData<Event?>
        get() = _openEvent
    val openEventPerLongClick: LiveData<Event?>
        get() = _openEventPerLongClick
    val isInBulkEditMode: LiveData<Boolean>
        get() = _isInBulkEditMode
    val filterCount: Int?
        get() = _feedFilterCount.value

    init {
        _showFilterDialog.value = false
        _showProgressDialog.value = false
        _allowShowContent.value = isFeedsContentViewAllowedInteractor()

        refreshEvents()

        viewModelScope.launch {
            try {
                _shouldShowFilterCoachMark.emit(shouldShowFeedFilterCoachMarkInteractor())
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "init: Failed to check feed filter indicator coach mark", throwable)
            }
        }
    }

    fun refreshEvents() {
        ArloLog.d(TAG, "refreshEvents")
        eventsRefreshJob?.cancel()
        eventsRefreshJob = viewModelScope.launch {
            try {
                getFeedPreferencesInteractor.invoke()
                getFilterAsFlowInteractor.invoke().collect(FilterChangeCollector(this@FeedViewModel, this))
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "init: Failed to get latest event", throwable)
            }
        }
    }

    // region calendar

    internal fun refreshCalendarEvents() {
        viewModelScope.launch {
            try {
                if (feedScreenParams == FeedNavArgument.All) {
                    loadCalendarEventsForDevicesInteractor()
                } else if (feedScreenParams is FeedNavArgument.Device) {
                    refreshUnreadFeedCountForDeviceInteractor(feedScreenParams.deviceId)
                }
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "init: Failed to refresh calendar events", throwable)
            }
        }
    }

    // endregion

    // region events

    fun onEventClicked(event: Event) {
        if (isFeedsContentViewAllowedInteractor()) {
            _openEvent.value = event
            // Reset to prevent multiple triggers.
            _openEvent.value = null
        }
    }

    fun onEventLongClicked(event: Event) {
        if (isFeedsContentViewAllowedInteractor()) {
            _openEventPerLongClick.value = event
            // Reset to prevent multiple triggers.
            _openEventPerLongClick.value = null
        }
    }

    // endregion

    // region paging adapter

    private fun FeedNavArgument.toFeedEventsInput(): FeedEventsInput {
        return when (this) {
            FeedNavArgument.All -> FeedEventsInput.All(fromDate)
            is FeedNavArgument.Device -> FeedEventsInput.Device(deviceId, fromDate)
        }
    }

    suspend fun getEvents(): Flow<PagingData<FeedListItem>> {
        return feedScreenParams
            .toFeedEventsInput()
            .let { input ->
                GetFeedEventsInteractor(feedEventsInput = input, feedRepository = feedRepo)()
            }
            .let { FeedViewModelGetEventsToItemsFlow(it) }
            // map ListItem for paging
            .let { FeedViewModelGetEventsDateSeparatorsFlow(it, this) }
            .onEach {
                // This is used to detect when we received new Events. If no new events are received, we don't
                // need to trigger the API call to reset unread count.
                wasNewEventsReceivedAfterLastResettingFeedCount = true
            }
            .cachedIn(viewModelScope)
            .catch { FeedViewModelGetEventsCatch()(this, it) }
    }

    internal fun createDateSeparatorTitle(isToday: Boolean, eventCreatedDate: Date): String {
        val date = if (isToday) {
            context.getString(
                R.string.event_date_separator_format,
                context.getString(com.lansalor.commonresources.R.string.common_word_cap_today),
                simpleDateFormat.format(eventCreatedDate),
            )
        } else {
            context.getString(
                R.string.event_date_separator_format,
                dayOfWeekFormat.format(eventCreatedDate),
                simpleDateFormat.format(eventCreatedDate),
            )
        }
        return date
    }

    fun getEventUserRole(uniqueId: String): UserRole {
        return runBlocking {
            try {
                GetEventUserRoleInteractor(feedRepo, uniqueId)()
            } catch (e: Exception) {
                ArloLog.e(TAG, "getEventUserRole: Failed to get user role for event id $uniqueId. Default to USER", e)
                UserRole.USER
            }
        }
    }

    private fun findIfShouldFavorite(feedIds: List<String>): Boolean {
        return feedIds.all { getEvent(it)?.state == EventState.FAVORITE.value }.not()
    }

    fun getEvent(uniqueId: String): Event? {
        return runBlocking {
            try {
                GetEventInteractor(feedRepo).invoke(uniqueId)
            } catch (e: Exception) {
                ArloLog.e(TAG, "getEvent: Failed to get event id $uniqueId", e)
                null
            }
        }
    }

    fun setFavouriteEvent(feedId: String, isFavourite: Boolean) {
        viewModelScope.launch {
            _showProgressDialog.value = true
            try {
                SetFavouriteEventInteractor(feedRepo).invoke(feedId, isFavourite)
            } catch (t: Throwable) {
                ArloLog.e(TAG, "setFavourite: Failed favorite event $feedId, value $isFavourite", t)
            } finally {
                _showProgressDialog.value = false
            }
        }
    }

    fun donateEvent(feedId: String) {
        viewModelScope.launch {
            _showProgressDialog.value = true
            try {
                DonateEventInteractor(feedRepo).invoke(feedId)
            } catch (t: Throwable) {
                ArloLog.e(TAG, "setDonate: Failed to donate event $feedId", t)
            } finally {
                _showProgressDialog.value = false
            }
        }
    }

    /**
     * Shares the event and invokes onSuccess with the resulting share data.
     */
    fun shareEvent(event: Event, onSuccess: (ShareData) -> Unit) {
        if (event.deviceId == null) {
            return
        }
        viewModelScope.launch {
            _showProgressDialog.value = true
            runCatching {
                ShareEventInteractor(
                    feedRepo,
                    event.deviceId,
                    event.utcCreatedDate,
                    "${event.date}",
                    event.timeZone ?: "",
                    event.duration ?: "",
                    "${event.utcCreatedDate}",
                    event.contentType ?: "",
                )()
            }.onSuccess {
                _showProgressDialog.value = false
                ArloLog.d(TAG, "shareEvent successful")
                it?.let(onSuccess)
            }.onFailure {
                _showProgressDialog.value = false
                ArloLog.e(TAG, "setDonate: Failed to share event ${event.feedId}", it)
            }
        }
    }

    fun deleteEvent(feedId: String) {
        viewModelScope.launch {
            _showProgressDialog.value = true
            try {
                DeleteEventInteractor(feedRepo).invoke(feedId)
            } catch (t: Throwable) {
                ArloLog.e(TAG, "deleteEvent: Failed to delete event $feedId", t)
            } finally {
                _showProgressDialog.value = false
            }
        }
    }

    fun deleteBulkEvents(feedIds: List<String>) {
        viewModelScope.launch {
            _showProgressDialog.value = true
            try {
                DeleteBulkEventsInteractor(feedRepo, feedIds).invoke()
            } catch (t: Throwable) {
                ArloLog.e(TAG, "deleteEvent: Failed to delete events $feedIds", t)
            } finally {
                _showProgressDialog.value = false
            }
            disableBulkEditMode()
        }
    }

    fun favouriteBulkEvents(feedIds: List<String>) {
        viewModelScope.launch {
            _showProgressDialog.value = true
            val shouldFavourite = findIfShouldFavorite(feedIds)
            try {
                FavoriteBulkEventsInteractor(feedRepo, feedIds, shouldFavourite).invoke()
            } catch (t: Throwable) {
                ArloLog.e(TAG, "setFavourite: Failed favorite events $feedIds, value $shouldFavourite", t)
            } finally {
                _showProgressDialog.value = false
            }
            disableBulkEditMode()
        }
    }

    fun downloadBulkEvents(feedIds: List<String>) {
        viewModelScope.launch {
            FeedViewModelDownloadBulkEvents(feedIds, this@FeedViewModel)(this)
        }
    }

    /**
     * Handles notification depending on the received action string.
     */
    fun handleNotification(feedId: String, action: String?) {
        viewModelScope.launch {
            handleNotification(action, feedId)
        }
    }

    fun resetUnreadEventsCount() {
        viewModelScope.launch {
            try {
                if (wasNewEventsReceivedAfterLastResettingFeedCount) {
                    wasNewEventsReceivedAfterLastResettingFeedCount = false
                    callResetUnreadEventsCountInteractor()
                }
            } catch (throwable: Throwable) {
                wasNewEventsReceivedAfterLastResettingFeedCount = true
                ArloLog.e(TAG, "resetUnreadEventsCount: Failed to reset feed count", throwable)
            }
        }
    }

    private suspend fun callResetUnreadEventsCountInteractor() {
        if (feedScreenParams == FeedNavArgument.All) {
            ResetUnreadFeedCountInteractor(feedRepo, updateNumberOfNewFeedsForDevicesInteractorFactory).invoke()
        } else if (feedScreenParams is FeedNavArgument.Device) {
            ResetUnreadDeviceFeedCountInteractor(
                feedRepo,
                feedScreenParams.deviceId,
                updateNumberOfNewFeedsForDevicesInteractorFactory,
            ).invoke()
        }
    }

    // endregion

    // region filter dialog

    fun showFilterDialog() {
        _showFilterDialog.value = true
    }

    fun hideFilterDialog() {
        _showFilterDialog.value = false
    }

    // endregion

    // region navigation

    fun openCalendar(jumpDate: Date?) {
        viewModelScope.launch {
            val events = try {
                getCalendarEventsForDevices()
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "openCalendar: Failed to get calendar events", throwable)
                return@launch
            }
            router?.openCalendar(jumpDate, events)
        }
    }

    // endregion

    // coach marks region

    fun onFilterCoachMarkShown() {
        _shouldShowFilterCoachMark.value = false
    }

    // endregion

    // Bulk actions region

    fun enableBulkEditMode() {
        _isInBulkEditMode.value = true
    }

    fun disableBulkEditMode() {
        _isInBulkEditMode.value = false
    }

    // endregion bulk actions

    companion object {
        val TAG = FeedViewModel::class.java.name

        private const val ACTION_FAVORITE = "favorite"
        private const val ACTION_DELETED = "deleted"
        private const val ACTION_NEW = "new"
    }
}
