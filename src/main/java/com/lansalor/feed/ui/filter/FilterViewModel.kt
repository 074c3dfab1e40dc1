/*
 * Holds the state of the feed filter screen: the event types and user devices that can be picked,
 * their select-all toggles, selected counts, thumbnail size, and progress and applied flags, all
 * published as LiveData. On creation it fills the lists from FilterEventsFactory, then loads the
 * stored filter and either selects everything or restores the saved choices before computing the
 * counts. Selection changes mutate list items in place and then reassign the same list so
 * observers are notified. saveFilter first pushes the choices to feed preferences and stores the
 * filter locally only if that step did not throw.
 */
package com.lansalor.feed.ui.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.feed.data.interactor.GetFilterInteractor
import com.lansalor.feed.data.interactor.SaveFilterInteractor
import com.lansalor.feed.data.interactor.UpdateFeedPreferencesInteractor
import com.lansalor.feed.data.model.DeviceFilter
import com.lansalor.feed.data.model.EventFilter
import com.lansalor.feed.data.model.FeedThumbnailSize
import com.lansalor.feed.data.model.FilterData
import com.lansalor.feed.data.model.FilterParser
import com.lansalor.feed.data.repository.FilterRepository
import com.lansalor.feed.database.model.Filter
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.launch

class FilterViewModel(
    private val filterRepo: FilterRepository
) : ViewModel() {

    companion object {
        private val TAG = FilterViewModel::class.java.name
    }

    private val _events = MutableLiveData<List<FilterItem.EventFilter>>()
    val events: LiveData<List<FilterItem.EventFilter>> = _events

    /**
     * Holds the action the next toggleEventSelection call performs, not the current state; it
     * starts as DESELECT_ALL because init selects every event, so the first toggle clears them.
     */
    private val _eventSelectionAction = MutableLiveData(SelectionAction.DESELECT_ALL)
    val eventSelectionAction: LiveData<SelectionAction> = _eventSelectionAction

    private val _devices = MutableLiveData<List<FilterItem.DeviceFilter>>()
    val devices: LiveData<List<FilterItem.DeviceFilter>> = _devices

    private val _deviceSelectionAction = MutableLiveData(SelectionAction.DESELECT_ALL)
    val deviceSelectionAction: LiveData<SelectionAction> = _deviceSelectionAction

    private val _numSelectedEvents = MutableLiveData(0)
    val numSelectedEvents: LiveData<Int> = _numSelectedEvents

    private val _numSelectedDevices = MutableLiveData(0)
    val numSelectedDevices: LiveData<Int> = _numSelectedDevices

    private val _filterApplied = MutableLiveData(false)
    val filterApplied: LiveData<Boolean> = _filterApplied

    private val _showProgressIndicator = MutableLiveData(false)
    val showProgressIndicator: LiveData<Boolean> = _showProgressIndicator

    private val _feedThumbnailSize = MutableLiveData(FeedThumbnailSize.Medium)
    val feedThumbnailSize: LiveData<FeedThumbnailSize> = _feedThumbnailSize

    /**
     * Filter read from the repository in init; it stays null until that coroutine loads it, or if
     * nothing is stored.
     */
    private var filter: Filter? = null
    init {
        viewModelScope.launch {
            // The lists must exist before restoring, because selectAll and restore only flip flags
            // on items already in these lists and do nothing while they are null.
            _events.value = FilterEventsFactory.getDefaultEvents()
            _devices.value = FilterEventsFactory.getUserDevices()

            filter = GetFilterInteractor(filterRepo).invoke()

            if (filter == null) {
                ArloLog.d(this.TAG, "Using defaults")
                selectAllEvents()
                selectAllDevices()
                recalculateFilterCount()
            } else {
                restoreFilterValues(filter, RestoreFilterEnum.ALL)
                recalculateFilterCount()

                ArloLog.d(this.TAG, "Retrieved filter")
            }

            // A freshly opened screen reports no applied filter, even when a stored one was
            // restored; only a completed saveFilter sets it to true.
            _filterApplied.value = false
        }
    }

    /**
     * Chooses which parts restoreFilterValues copies back; only ALL also restores the thumbnail
     * size, and ALL is the only value passed in this class.
     */
    private enum class RestoreFilterEnum {
        ALL,
        EVENTS_ONLY,
        DEVICES_ONLY
    }

    fun onItemClicked(item: FilterItem) {
        // The item is changed in place, so reassigning the unchanged list is what triggers
        // observers; for a thumbnail setting, the current size is re-emitted unchanged.
        item.isSelected = !item.isSelected
        when (item) {
            is FilterItem.DeviceFilter -> {
                _devices.value = _devices.value
            }
            is FilterItem.EventFilter -> {
                _events.value = _events.value
            }
            is FilterItem.ThumbnailSizeSetting -> {
                _feedThumbnailSize.value = _feedThumbnailSize.value
            }
        }
    }

    fun toggleDeviceSelection() {
        // SELECT_ALL selects every device and flips the pending action to DESELECT_ALL, and the
        // reverse; a null action is only logged, but the list is still re-emitted below.
        when (_deviceSelectionAction.value) {
            SelectionAction.SELECT_ALL -> {
                _devices.value?.forEach { it.isSelected = true }
                _deviceSelectionAction.value = SelectionAction.DESELECT_ALL
            }
            SelectionAction.DESELECT_ALL -> {
                _devices.value?.forEach { it.isSelected = false }
                _deviceSelectionAction.value = SelectionAction.SELECT_ALL
            }
            else -> ArloLog.d(this.TAG, "unsupported action: ${_deviceSelectionAction.value}")
        }

        _devices.value = _devices.value
    }

    fun toggleEventSelection() {
        // Same two-state toggle as for devices, applied to the event list and its own pending
        // action.
        when (_eventSelectionAction.value) {
            SelectionAction.SELECT_ALL -> {
                _events.value?.forEach { it.isSelected = true }
                _eventSelectionAction.value = SelectionAction.DESELECT_ALL
            }
            SelectionAction.DESELECT_ALL -> {
                _events.value?.forEach { it.isSelected = false }
                _eventSelectionAction.value = SelectionAction.SELECT_ALL
            }
            else -> ArloLog.d(this.TAG, "unsupported action: ${_eventSelectionAction.value}")
        }

        _events.value = _events.value
    }

    fun areAllEventsSelected(): Boolean {
        // Compares the selected count with the list size, for example 3 selected of 4 gives false;
        // with no list both sides are null, so the result is true.
        return _events.value?.filter { it.isSelected }?.count() == _events.value?.size
    }

    fun areAllDevicesSelected(): Boolean {
        return _devices.value?.filter { it.isSelected }?.count() == _devices.value?.size
    }

    fun resetEventSelection() {
        // Selects every event in place and republishes both counts; the pending toggle action is
        // left as it is.
        selectAllEvents()
        recalculateFilterCount()
    }

    fun resetDeviceSelection() {
        selectAllDevices()
        recalculateFilterCount()
    }

    fun onClear() {
        // Clears both lists and re-emits them, but leaves the counts and toggle actions as they
        // were until recalculateFilterCount runs.
        _events.value?.forEach { it.isSelected = false }
        _events.value = _events.value

        _devices.value?.forEach { it.isSelected = false }
        _devices.value = _devices.value
    }

    /**
     * Publishes both counts and returns their sum, for example 2 events plus 3 devices gives 5; a
     * missing list counts as 0, and the non-null assertions hold because both values were just
     * assigned.
     */
    fun recalculateFilterCount(): Int {
        _numSelectedEvents.value = _events.value?.count { it.isSelected } ?: 0
        _numSelectedDevices.value = _devices.value?.count { it.isSelected } ?: 0

        return _numSelectedEvents.value!! + _numSelectedDevices.value!!
    }

    fun saveFilter() {
        viewModelScope.launch {
            val selectedEvents = getSelectedEvents()
            val selectedDevices = getSelectedDevices()
            // Every item is included with its selected flag, so unselected events and devices are
            // saved as disabled rather than dropped.
            val filterData = FilterData(selectedEvents, selectedDevices, _feedThumbnailSize.value)

            _showProgressIndicator.value = true
            try {
                UpdateFeedPreferencesInteractor(
                    filterRepo,
                    selectedEvents,
                    selectedDevices,
                    _feedThumbnailSize.value
                ).invoke()
            } catch (ex: Throwable) {
                ArloLog.e(this.TAG, "Failed to save preferences", ex)
                _showProgressIndicator.value = false
                return@launch
            }

            SaveFilterInteractor(filterRepo, filterData).invoke()

            _filterApplied.value = true
            _showProgressIndicator.value = false
        }
    }

    /**
     * Returns one EventFilter per event, unselected ones included, with isSelected as its enabled
     * flag; the list is empty while events are unset.
     */
    private fun getSelectedEvents(): List<EventFilter> {
        val vals = ArrayList<EventFilter>()

        _events.value?.forEach {
            vals.add(EventFilter(it.eventType, it.isSelected))
        }

        return vals
    }

    /**
     * Mirrors getSelectedEvents for devices, pairing each deviceId with its selected flag.
     */
    private fun getSelectedDevices(): List<DeviceFilter> {
        val vals = ArrayList<DeviceFilter>()

        _devices.value?.forEach {
            vals.add(DeviceFilter(it.deviceId, it.isSelected))
        }

        return vals
    }

    fun setSelectedThumbnailSize(feedThumbnailSize: FeedThumbnailSize) {
        _feedThumbnailSize.value = feedThumbnailSize
    }

    /**
     * Does nothing but log when the filter, its data or the parsed FilterData is null, so the
     * current selections stay unchanged.
     */
    private fun restoreFilterValues(filter: Filter?, restoreFilterEnum: RestoreFilterEnum) {
        var restored = false
        filter?.data?.let {
            FilterParser.toFilterData(it)?.let {
                when (restoreFilterEnum) {
                    RestoreFilterEnum.DEVICES_ONLY -> restoreSelectedDevices(it)
                    RestoreFilterEnum.EVENTS_ONLY -> restoreSelectedEvents(it)
                    else -> {
                        restoreSelectedEvents(it)
                        restoreSelectedDevices(it)
                        _feedThumbnailSize.value = it.thumbnailSize
                    }
                }

                restored = true
            }
        }

        if (!restored) {
            ArloLog.d(this.TAG, "Filter data is null. Using defaults.")
        }
    }

    private fun selectAllEvents() {
        _events.value?.forEach { it.isSelected = true }
    }

    private fun restoreSelectedEvents(filterData: FilterData) {
        // An empty saved list means all events are selected. Otherwise, if type A was saved
        // enabled and type B disabled, A is selected, while B and any type missing from the saved
        // list are deselected.
        if (filterData.eventTypes.isEmpty()) {
            selectAllEvents()
        } else {
            _events.value?.forEach { event ->
                event.isSelected = filterData.eventTypes.any { dbf ->
                    dbf.eventType == event.eventType && dbf.enabled
                }
            }
        }
    }

    private fun selectAllDevices() {
        _devices.value?.forEach { it.isSelected = true }
    }

    private fun restoreSelectedDevices(filterData: FilterData) {
        // Same rule as for events, keyed by deviceId; saved entries for devices not in the current
        // list are ignored, and current devices missing from the saved list are deselected.
        if (filterData.devices.isEmpty()) {
            selectAllDevices()
        } else {
            _devices.value?.forEach { device ->
                device.isSelected = filterData.devices.any { df ->
                    df.deviceId == device.deviceId && df.enabled
                }
            }
        }
    }
}
