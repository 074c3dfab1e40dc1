/*
 * Drives a carousel of recordings that starts from one day read from the cache and flattens every
 * loaded day into one filtered list for the view. On the first refresh it focuses the item that
 * matches the given timestamp and unique id. Each page selection looks up the neighbouring days in
 * the metadata. A neighbour that is not loaded yet is read from the cache or refreshed remotely,
 * inserted into the day list, and reported to the view as a limited changed range. bind registers
 * this presenter as a change listener on each loaded day, and unbind removes those listeners and
 * cancels composeCancellable.
 */
package com.lansalor.app.ui.library.carousel

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.library.filterBaseDayRecordingItemForLocation
import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetAllRecordingsForTimePeriodFromCacheInteractor
import com.lansalor.app.library.domain.GetAllRecordingsForTimePeriodInteractor
import com.lansalor.app.library.domain.GetLibrarySourceForLocationInteractor
import com.lansalor.app.library.domain.GetLibrarySourceInteractor
import com.lansalor.app.library.domain.GetMetadataForFilterAndLocationsInteractor
import com.lansalor.app.library.domain.GetMetadataForFilterInteractor
import com.lansalor.app.library.domain.GetMetadataIsDaySyncInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.DayRecording
import com.lansalor.app.recordings.OnRecordSetChangeListener
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import java.util.Date
import kotlinx.coroutines.launch

/**
 * focusedDayDate only chooses the first day read from the cache. focusedDate and focusedUniqueId
 * choose the item focused on the first refresh.
 */
class LibraryCarouselPresenter(
    focusedDayDate: Date,
    private var focusedDate: Date,
    private var focusedUniqueId: String,
    private val filter: LibFilter,
    private val userLocationsRepository: UserLocationsRepository,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
) : BasePresenter<LibraryCarouselView>(), OnRecordSetChangeListener {

    /**
     * These flags keep at most one forward and one backward download running at a time. Each flag
     * is reset by its download's completion callback, and that callback also runs on failure.
     */
    private var isPreviousDayDownloading = false
    private var isNextDayDownloading = false
    /**
     * This must stay above dayRecordings, because property initializers run in declaration order
     * and the next line reads source.
     */
    private val source = getLibrarySource()
    /**
     * Holds one DayRecording per loaded day. After an insert, addDayRecording sorts it by
     * currentDate, newest first.
     */
    private val dayRecordings = arrayListOf(GetAllRecordingsForTimePeriodFromCacheInteractor(source, focusedDayDate.time).invoke())
    private val composeCancellable = ComposeCancellable()

    // Must be executed only once,
    private var isFirst = true

    /**
     * With locations enabled, uses the source for the cached selected location, or RemoteSource
     * when no location id is cached. Otherwise uses the general library source.
     */
    private fun getLibrarySource() = if (UserLocationsStateUtils.isLocationsEnabled()) {
        val currentSelectedLocationId = GetCurrentSelectedUserLocationFromCacheInteractor(
            currentSelectedLocationIdRepository, userLocationsRepository
        ).invoke()?.locationId

        currentSelectedLocationId?.let {
            GetLibrarySourceForLocationInteractor(it, LibrarySourceForLocationRepository).invoke()
        } ?: RemoteSource
    } else {
        GetLibrarySourceInteractor().invoke()
    }

    /**
     * Registers only on the days loaded at this point. Days added later register themselves in
     * addDayRecording.
     */
    override fun bind(view: LibraryCarouselView) {
        super.bind(view)

        dayRecordings.forEach { dayRecordings ->
            dayRecordings.addRecordSetChangeListener(
                this
            )
        }
        view.setSource(source)
        refreshRecordings(ItemsChangeRange.All)
    }

    override fun unbind() {
        super.unbind()

        // Mirrors bind, so the DayRecording objects stop calling back into this presenter once the
        // view is gone.
        dayRecordings.forEach { dayRecordings ->
            dayRecordings.removeRecordSetChangeListener(
                this
            )
        }

        composeCancellable.cancel()
    }

    /**
     * An empty filtered list finishes the view instead of showing an empty carousel. isFirst is
     * cleared before the search, so focus is attempted once. If the item is missing, the focus is
     * never retried and later refreshes never move it.
     */
    private fun refreshRecordings(changeRange: ItemsChangeRange) {
        // The sequence is lazy, so the search below runs the flattening and filtering again
        // instead of reusing items.
        val itemsSequence = getFilteredItemsRangeSequence()
        val items = itemsSequence.toList()
        // finish activity if there is no items
        if (items.isEmpty()) {
            view?.finish()
            return
        }
        view?.setItems(items, changeRange)
        if (isFirst) {
            isFirst = false
            val itemToSelect = findItemByCreatedDate(focusedDate, focusedUniqueId, itemsSequence)
            itemToSelect?.let { view?.setFocusedItem(it) }
        }
    }

    /**
     * Flattens the loaded days in list order, drops items that filter.isFiltered marks, and
     * narrows the rest to the selected location when locations are enabled.
     */
    private fun getFilteredItemsRangeSequence(): Sequence<BaseDayRecordingItem> =
        dayRecordings.asSequence().flatMap { it.getRecordingsList().asSequence() }
            .filterNot { filter.isFiltered(it) }.let {
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    filterItemsRangeSequenceWithCurrentSelectedLocation(it)
                } else {
                    it
                }
            }

    /**
     * Runs the same pipeline over a given list of days. addDayRecording uses it to count items
     * that will match what the view receives.
     */
    private fun getFilteredItemsRangeList(dayRecordings: List<DayRecording>): List<BaseDayRecordingItem> =
        getItemsForDaySequence(dayRecordings).filterNot { filter.isFiltered(it) }.let {
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                filterItemsRangeSequenceWithCurrentSelectedLocation(it).toList()
            } else {
                it.toList()
            }
        }

    /**
     * When no selected location id is cached, the sequence passes through unfiltered.
     */
    private fun filterItemsRangeSequenceWithCurrentSelectedLocation(sequence: Sequence<BaseDayRecordingItem>): Sequence<BaseDayRecordingItem> =
        GetCurrentSelectedUserLocationFromCacheInteractor(
            currentSelectedLocationIdRepository, userLocationsRepository
        ).invoke()?.locationId?.let {
            filterBaseDayRecordingItemForLocation(
                sequence, it, userLocationsRepository
            )
        } ?: sequence

    private fun getItemsForDaySequence(dayRecordings: List<DayRecording>): Sequence<BaseDayRecordingItem> =
        dayRecordings.asSequence().flatMap { it.getRecordingsList().asSequence() }

    /**
     * Both the UTC created timestamp in milliseconds and the unique id must match. The first match
     * in list order wins.
     */
    private fun findItemByCreatedDate(
        date: Date, uniqueId: String, recordings: Sequence<BaseDayRecordingItem>
    ): BaseDayRecordingItem? =
        recordings.firstOrNull { it.getUtcCreatedDate() == date.time && it.getUniqueId() == uniqueId }

    /**
     * Any change in any loaded day redraws the whole list. The changed recordings passed in are
     * not used.
     */
    override fun onRecordSetChanged(recordings: List<BaseDayRecordingItem>) {
        refreshRecordings(ItemsChangeRange.All)
    }

    /**
     * An item with no created date triggers no loading. Otherwise both neighbours are checked on
     * every page change, and the download flags and the loaded-day check prevent duplicate loads.
     */
    fun onPageSelected(baseDayRecordingItem: BaseDayRecordingItem) {
        baseDayRecordingItem.getUtcCreatedDate()?.let {
            loadNextDayRecordings(it)
            loadPreviousDayRecordings(it)
        }
    }

    private fun loadNextDayRecordings(currentDate: Long) {
        val nextDay: DayRecordingDate = getNextDayRecordingDate(currentDate)
        if (nextDay is DayRecordingDate.Day && isDownloadDayRecordingRequired(
                nextDay.date,
                isNextDayDownloading
            )
        ) {
            // The flag is set before the download starts, so page changes during the download skip
            // this direction.
            isNextDayDownloading = true
            downloadDayRecording(nextDay.date, Direction.FORWARD) {
                isNextDayDownloading = false
            }
        }
    }

    /**
     * Uses the filter from AppSingleton, not the constructor's filter. With locations enabled but
     * no selected location cached, the list is empty, so no neighbour day is found.
     */
    private fun getListOfDaysFromMetadata(source: Source): List<String> {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            GetCurrentSelectedUserLocationFromCacheInteractor(
                currentSelectedLocationIdRepository, userLocationsRepository
            ).invoke()?.let { selectedLocation ->
                GetMetadataForFilterAndLocationsInteractor(
                    AppSingleton.getInstance().libFilter,
                    source,
                    selectedLocation.locationId,
                    userLocationsRepository
                ).invoke()
            } ?: arrayListOf()
        } else GetMetadataForFilterInteractor(
            AppSingleton.getInstance().libFilter,
            source
        ).invoke()
    }

    /**
     * Day strings are compared with String ordering against the current item's formatted date. The
     * first entry in metadata order that sorts after it becomes the next day.
     */
    private fun getNextDayRecordingDate(currentDate: Long): DayRecordingDate {
        return getListOfDaysFromMetadata(source).firstOrNull {
            it > DateTimeUtils.getFormattedDate(currentDate)
        }?.let { DayRecordingDate.Day(it) } ?: DayRecordingDate.None
    }

    private fun loadPreviousDayRecordings(currentDate: Long) {
        val previousDay: DayRecordingDate = getPreviousDayRecordingDate(currentDate)
        if (previousDay is DayRecordingDate.Day && isDownloadDayRecordingRequired(
                previousDay.date,
                isPreviousDayDownloading
            )
        ) {
            isPreviousDayDownloading = true
            downloadDayRecording(previousDay.date, Direction.BACKWARD) {
                isPreviousDayDownloading = false
            }
        }
    }

    /**
     * Takes the last entry in metadata order whose string sorts before the current item's
     * formatted date.
     */
    private fun getPreviousDayRecordingDate(currentDate: Long): DayRecordingDate {
        return getListOfDaysFromMetadata(source).findLast {
            it < DateTimeUtils.getFormattedDate(
                currentDate
            )
        }?.let { DayRecordingDate.Day(it) } ?: DayRecordingDate.None
    }

    /**
     * A null day gives false. Otherwise a download is needed only when none is running in this
     * direction and no loaded DayRecording has a dateFrom equal to that day string.
     */
    private fun isDownloadDayRecordingRequired(
        downloadDay: String?, isDayDownloading: Boolean
    ): Boolean {
        return downloadDay?.let { !isDayDownloading && dayRecordings.none { it.dateFrom == downloadDay } }
            ?: false
    }

    private fun downloadDayRecording(
        downloadDay: String, direction: Direction, onDownloadFinished: () -> Unit
    ) {
        // The cache reads below are keyed by this timestamp, and the metadata and refresh calls
        // take the day string.
        val downloadDayAsUtcTimestamp = DateTimeUtils.getDate(downloadDay).time
        val isSynced =
            GetMetadataIsDaySyncInteractor(source, downloadDay).invoke()
        // A synced day is read from the cache and added right away. An unsynced day first has its
        // cached library cleared, then is refreshed inside presenterScope and read back from the
        // cache on success.
        if (isSynced) {
            addDayRecording(
                GetAllRecordingsForTimePeriodFromCacheInteractor(
                    source, downloadDayAsUtcTimestamp
                ).invoke(), direction
            )
            onDownloadFinished()
        } else {
            GetAllRecordingsForTimePeriodFromCacheInteractor(
                source, downloadDayAsUtcTimestamp
            ).invoke().clearLibrary()
            presenterScope.launch {
                // onDownloadFinished runs on failure as well, so the flag resets and a later page
                // change can try the same day again.
                runCatching {
                    GetAllRecordingsForTimePeriodInteractor(
                        source, CachePolicy.REFRESH, downloadDay
                    ).invoke()
                }.onSuccess {
                    addDayRecording(
                        GetAllRecordingsForTimePeriodFromCacheInteractor(
                            source, downloadDayAsUtcTimestamp
                        ).invoke(), direction
                    )
                    onDownloadFinished()
                }.onFailure { error ->
                    onDownloadFinished()
                    ArloLog.e(TAG, "Error while getting recordings ${error.message}", error)
                }
            }
        }
    }

    /**
     * The list is sorted newest first, so a newer day goes in at index 0. An older day goes after
     * all the items shown now. startAt is counted before the add. For example, with 12 items
     * visible and an older day adding 5 filtered items, the range is Limited(12, 5).
     */
    private fun addDayRecording(dayRecording: DayRecording, direction: Direction) {
        val startAt = when (direction) {
            Direction.FORWARD -> {
                0
            }
            Direction.BACKWARD -> {
                // add visible items sizes
                getFilteredItemsRangeList(dayRecordings).size
            }
        }
        val itemsCount = getFilteredItemsRangeList(listOf(dayRecording)).size
        dayRecordings.add(dayRecording)
        // Registers here so that later changes inside this day also trigger a full refresh.
        dayRecording.addRecordSetChangeListener(this)
        // Sorts after each insert, so flattening keeps days newest first and the computed range
        // lines up with the view's list.
        if (dayRecordings.size > 1) {
            dayRecordings.sortByDescending { it.currentDate }
        }
        refreshRecordings(ItemsChangeRange.Limited(startAt, itemsCount))
    }

    /**
     * Which way from the days already shown a newly downloaded day lies: FORWARD is newer, BACKWARD
     * older.
     */
    private enum class Direction {
        FORWARD,
        BACKWARD
    }
}
