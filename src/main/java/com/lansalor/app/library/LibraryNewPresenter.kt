/*
 * Drives the library screen: a month calendar marking days that have recordings, the list of
 * recordings for the selected day, and the choice of library source. A metadata sync for the
 * current Source produces yyyyMMdd day keys, filtered by the global libFilter and, when locations
 * are enabled, by the current location. The presenter turns those keys into calendar bounds and
 * marked days and picks a day, then loads that day's recordings from cache or syncs them first.
 * The mutable calendar (the displayed month) and the selected day key are shared by all of these
 * steps. bind must run before the visibility callbacks, because it starts the subscriptions and
 * the debounced loading indicator.
 */
package com.lansalor.app.library

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.FeatureModel
import com.lansalor.app.arlosmart.common.predicate.isSmartEntitlementsRequiredForDevice
import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.Library
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationStatusChangeInteractor
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.GetAllRecordingsForTimePeriodFromCacheInteractor
import com.lansalor.app.library.domain.GetLibrarySourceForLocationInteractor
import com.lansalor.app.library.domain.GetLibrarySourceInteractor
import com.lansalor.app.library.domain.GetLibrarySourceNotificationPopupShowInteractor
import com.lansalor.app.library.domain.GetMetadataForFilterAndLocationsInteractor
import com.lansalor.app.library.domain.GetMetadataForFilterInteractor
import com.lansalor.app.library.domain.GetMetadataIsDaySyncInteractor
import com.lansalor.app.library.domain.GetMetadataNotFilteredCamsV2ForLocationsInteractor
import com.lansalor.app.library.domain.GetMetadataNotFilteredCamsV2Interactor
import com.lansalor.app.library.domain.GetReadyLibrarySourcesForLocationInteractor
import com.lansalor.app.library.domain.GetReadyLibrarySourcesInteractor
import com.lansalor.app.library.domain.IsRatlsSourceSelectionExplanationHasBeenShownInteractor
import com.lansalor.app.library.domain.SetLibrarySourceForLocationInteractor
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.library.domain.SetLibrarySourceNotificationPopupForLocationHasBeenShownInteractor
import com.lansalor.app.library.domain.SetLibrarySourceNotificationPopupForLocationShowInteractor
import com.lansalor.app.library.domain.SetLibrarySourceNotificationPopupHasBeenShownInteractor
import com.lansalor.app.library.domain.SetLibrarySourceNotificationPopupShowInteractor
import com.lansalor.app.library.domain.SyncDayRecordingsInteractor
import com.lansalor.app.library.domain.SyncMetadataInteractor
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.service.ServicePlanUtils
import com.lansalor.app.settings.faces.domain.CacheSmartFacesInteractor
import com.lansalor.app.settings.faces.domain.GetSmartFacesCacheUpdateOnSseEventInteractor
import com.lansalor.app.settings.faces.models.LabelUpdateModel
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * displayingViewFirstTime makes the first onViewVisible run a full metadata refresh with date
 * selection; after that run it is set to false and later visits only check for new recordings for
 * today.
 */
class LibraryNewPresenter(private var displayingViewFirstTime: Boolean,
                          val userLocationsRepository: UserLocationsRepository,
                          val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
                          val librarySourcesForLocationRepository: LibrarySourceForLocationRepository) : BasePresenter<LibraryNewView>(), LibraryNewPresenterInterface {

    /**
     * Set in bind and cleared in unbind; every call goes through ?., so view updates after unbind
     * are silently skipped.
     */
    var libraryNewView: LibraryNewView? = null

    /**
     * Produces and parses the fixed-width day keys; its zone is set in init, so each key is a day
     * in that zone. Because keys are fixed-width digits, string order equals date order
     * ("20240131" < "20240201"), and the sorting and range checks below rely on that.
     */
    private val formatter_yyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.US)

    /**
     * -1 means "not yet computed"; sendMetadataToView fills it only while it is -1, and clearItems
     * resets it to force a recomputation.
     */
    private var firstYearWithRecordings: Int = 0
    /**
     * Non-null while a smart faces cache load is running; updateSmartFacesCache starts a new load
     * only when this is null.
     */
    private var cacheSmartFacesTask: Cancellable? = null

    /**
     * Today's key, computed once in init; compared with the selected key to decide whether "today"
     * needs a refresh.
     */
    private var current_yyyyMMdd: String = ""
    /**
     * Key of the day whose recordings are shown; null until onDateChanged runs for the first time.
     */
    private var currentSelected_yyyyMMdd: String? = null
    /**
     * Today's month and year, refreshed in onViewVisible; sent to the view as the upper bound for
     * calendar navigation.
     */
    private var currentMonth: Int = 0
    private var currentYear: Int = 0
    /**
     * Holds the month currently displayed; selectMonth and getCurrentMonthFromTo change it in
     * place.
     */
    private var calendar: GregorianCalendar
    private var firstMonthWithRecordings: Int = 0
    /**
     * The last list sent to the view, after the filter and location checks in
     * getFilteredRecordings.
     */
    private var showedRecordings: ArrayList<BaseDayRecordingItem>

    private var currentSelectedDate: Date?
    private var savedSelectedDate: Date? = null
    /**
     * -1 means no recording position was saved; onViewVisible restores scrolling only for values
     * >= 0.
     */
    private var savedRecordingTime: Long = -1L

    /**
     * With 5 extra buffer slots and DROP_LATEST, emit never suspends; once the buffer is full, new
     * values are dropped. The collector in bind debounces by 100 ms, so a quick true/false pair
     * collapses into the last value.
     */
    val progressFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_LATEST)

    var timeZone: TimeZone?
    private val composeCancellable: ComposeCancellable = ComposeCancellable()

    /**
     * Both calendar and formatter use the earliest camera time zone, so "today" and the displayed
     * month are judged in the same zone as the day keys.
     */
    init {
        firstMonthWithRecordings = -1
        firstYearWithRecordings = -1
        showedRecordings = ArrayList()
        //use earliest timezone available for cameras
        val earliestTimezone = VuezoneModel.getEarliestTimezoneForAllCameras()
        formatter_yyyyMMdd.setTimeZone(earliestTimezone)
        currentSelectedDate = Date()
        current_yyyyMMdd = formatter_yyyyMMdd.format(currentSelectedDate!!)
        calendar = Calendar.getInstance() as GregorianCalendar
        calendar.timeZone = earliestTimezone
        calendar.time = currentSelectedDate!!
        currentYear = calendar[Calendar.YEAR]
        currentMonth = calendar[Calendar.MONTH]
        timeZone = VuezoneModel.getEarliestTimezoneForAllCameras()
    }

    /**
     * Subscribes to base station status changes and to the selected location id; each of them
     * re-checks the library source. It then sets up the banner and calendar and starts the
     * loading-indicator collector.
     */
    override fun bind(view: LibraryNewView) {
        super.bind(view)
        this.libraryNewView = view
        // Each callback launches updateSelectedSources on presenterScope, because that method
        // suspends while it reads the ready sources.
        composeCancellable.add(
            GetRatlsBaseStationInitStatusChangeInteractor {
                presenterScope.launch { updateSelectedSources() }
            }.invoke()
        )

        composeCancellable.add(
            GetRatlsBaseStationStatusChangeInteractor {
                presenterScope.launch { updateSelectedSources() }
            }.invoke()
        )

        initCloutStoragePromotionVisibility()
        initCalendar()
        // Only this collector sends progressFlow values to the view; it uses the base view
        // reference rather than libraryNewView.
        presenterScope.launch {
            progressFlow
                .debounce(100)
                .collect {
                    this@LibraryNewPresenter.view?.setLoading(it)
                }
        }
        subscribeForSourcesChange()
    }


    /**
     * Each emitted location id starts a child coroutine, so a slow source update does not hold
     * back collection of the next id.
     */
    private fun subscribeForSourcesChange() {
        presenterScope.launch {
            GetCurrentSelectedLocationIdInteractor(currentSelectedLocationIdRepository).invoke()
                .collect {
                    launch { updateSelectedSources() }
                }
        }
    }

    /**
     * The banner needs three things: the stored preference flag, a camera for which
     * isCloudRecordingNotAvailableForAnyGen5Camera holds, and a plan with cloud storage that can
     * be bought, checked per location when locations are enabled. Dismissing the banner clears the
     * flag, so the first condition fails from then on.
     */
    private fun initCloutStoragePromotionVisibility() {
        if (PreferencesManagerProvider.getPreferencesManager().shouldShowCloudStorageBanner &&
            isCloudRecordingNotAvailableForAnyGen5Camera()
        ) {
            val availableToPurchase = if (UserLocationsStateUtils.isLocationsEnabled()) {
                ServicePlanUtils.canPurchasePlanWithCloudStorageForLocations()
            } else {
                ServicePlanUtils.canPurchasePlanWithCloudStorage()
            }
            if (availableToPurchase) {
                //present cloud storage view only if libraryView bound
                this.libraryNewView?.showCloudStoragePromotionBanner {
                    libraryNewView?.hideCloudStoragePromotionBanner()
                    PreferencesManagerProvider.getPreferencesManager().shouldShowCloudStorageBanner = false
                }
            }
        }
    }

    private fun getCurrentLocationId(): String? {
        return GetCurrentSelectedLocationIdFromCacheInteractor(currentSelectedLocationIdRepository).invoke()
    }

    /**
     * With locations enabled, the source is stored per location, and RemoteSource is returned when
     * no location is selected; otherwise a single global source is read.
     */
    fun getLibrarySource(): Source {
        return if(UserLocationsStateUtils.isLocationsEnabled()) {
            val locationId = getCurrentLocationId() ?: return RemoteSource
            GetLibrarySourceForLocationInteractor(locationId, LibrarySourceForLocationRepository).invoke()
        }  else {
            GetLibrarySourceInteractor().invoke()
        }
    }

    /**
     * If the stored source is among the ready sources, only the view's source label and selector
     * visibility are updated. Otherwise the screen is cleared and reloaded, and the source is read
     * again for the view.
     */
    suspend fun updateSelectedSources() {
        val readySources = getAvailableSources()
        val currentSelectedSource = getLibrarySource()
        if (readySources.contains(currentSelectedSource)) {
            libraryNewView?.setSource(currentSelectedSource, readySources.size > 1)
        } else {
            clearItems()
            onRefreshMetadataRequest(true)
            libraryNewView?.setSource(getLibrarySource(), getSourcesAmount() > 1)
        }
    }

    /**
     * Resetting the first month/year to -1 makes the next sendMetadataToView recompute the
     * calendar bounds. currentSelected_yyyyMMdd is kept, so onRefreshCalendarRequest can still
     * compare it with the new month.
     */
    fun clearItems() {
        firstMonthWithRecordings = -1
        firstYearWithRecordings = -1
        currentSelectedDate = null
        libraryNewView?.refreshRecordings(ArrayList())
        libraryNewView?.refreshCalendarDays(ArrayList(), false)
    }

    /**
     * Cancels every subscription gathered in composeCancellable, including the smart faces
     * listener added in initCalendar.
     */
    override fun unbind() {
        composeCancellable.cancel()
        libraryNewView = null
    }

    /**
     * Each smart faces label update from the server only tells the view to refresh its faces
     * cache.
     */
    private fun subscribeOnSmartFacesCacheUpdate() {
        composeCancellable.add(GetSmartFacesCacheUpdateOnSseEventInteractor (
            { _: LabelUpdateModel ->
                libraryNewView?.setUpdateSmartFacesCache()
            }
        ).invoke())
    }

    /**
     * Refreshes only when the selected day is today and at least one current camera reports
     * mediaObjectCount > 0. For example, with both keys "20240315" and one camera at count 2, a
     * metadata refresh with date selection runs; if the user is on "20240314", nothing happens.
     */
    private fun refreshDataIfNewRecordingsAppeared(current_yyyyMMdd: String?, currentSelected_yyyyMMdd: String?) {
        if (current_yyyyMMdd != null && currentSelected_yyyyMMdd != null && current_yyyyMMdd == currentSelected_yyyyMMdd) {
            val cameras = getCurrentCameras()
            if (cameras != null && cameras.any { it?.mediaObjectCount ?: 0 > 0}) {
                onRefreshMetadataRequest(true)
            }
        }
    }

    /**
     * Uses the filter's device ids when the filter lists any, otherwise all visible cameras, then
     * keeps those of the current location. Ids that getCameraByUniqueId cannot resolve give nulls,
     * which filterNotNull removes.
     */
    private fun getCurrentCameras(): List<CameraInfo>? {
        val filter = AppSingleton.getInstance().libFilter
        val cameras = if (filter != null && !filter.devicesShowFilter.isEmpty())
            //show only devices which are in filter
            filter.devicesShowFilter.map { DeviceUtils.getInstance().getCameraByUniqueId(it) }
        else
            DeviceUtils.getInstance().visibleCameras

        return filterCamerasForLocation(
            cameras,
            getCurrentLocationId(),
            userLocationsRepository
        )?.filterNotNull()
    }

    /**
     * The source is read before the coroutine starts, so onLoadingSuccess gets the same source the
     * sync used. With selectDate, the view also shows its metadata-updating state until success or
     * failure clears it.
     */
    override fun onRefreshMetadataRequest(selectDate: Boolean) {
        presenterScope.launch {
            progressFlow.emit(true)
        }

        if (selectDate) {
            libraryNewView?.setUpdatingMetadata(true)
        }
        val source = getLibrarySource()
        presenterScope.launch {
            val library = SyncMetadataInteractor(source).invoke()
            if (library != null) {
                onLoadingSuccess(library, source, selectDate)
            } else {
                onLoadingFailed()
            }
        }
    }

    /**
     * Turns off both the progress indicator and the metadata-updating state before reporting the
     * failure, so the view does not stay in a loading state.
     */
    fun onLoadingFailed() {
        presenterScope.launch {
            progressFlow.emit(false)
        }
        libraryNewView?.setUpdatingMetadata(false)
        libraryNewView?.setLoadingRecordingsFailed()
    }

    /**
     * After the days are sent to the view, it loads the smart faces cache when the library has
     * face identifiers and resets the unread media count.
     */
    fun onLoadingSuccess(library: Library?, source: Source, selectDate: Boolean) {
        presenterScope.launch {
            progressFlow.emit(false)
        }
        libraryNewView?.setUpdatingMetadata(false)
        sendMetadataToView(source, selectDate)
        if (library!!.hasSmartFaceIdentificators()) {
            updateSmartFacesCache()
        }
        onResetLibraryMediaCountRequest()
    }

    /**
     * With locations enabled but no cached selected location, it returns an empty list, which
     * leads to the "no recordings" branches below.
     */
    private fun getListOfDaysFromMetadata(source: Source): MutableList<String> {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
             GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository)
                  .invoke()?.let { userLocation ->
                        GetMetadataForFilterAndLocationsInteractor(AppSingleton.getInstance().libFilter,
                           source,
                            userLocation.locationId,
                            userLocationsRepository).invoke()
                  } ?: mutableListOf()
        } else {
            GetMetadataForFilterInteractor(AppSingleton.getInstance().libFilter, source).invoke()
        }
    }

    /**
     * Calendar bounds are computed only while firstMonthWithRecordings is -1; later calls go
     * straight to onRefreshCalendarRequest. With no days, the bounds fall back to today's month.
     * Any exception, such as a parse failure, is printed and swallowed, and the calendar is then
     * not refreshed.
     */
    private fun sendMetadataToView(source: Source, selectDate: Boolean) {
        val listOfDays = getListOfDaysFromMetadata(source)
        try {
            if (firstMonthWithRecordings == -1) {
                // Sorting the keys puts the earliest day first and the latest last; both ends are
                // read below.
                listOfDays.sort()
                if (listOfDays.size > 0) {
                    val firstDayCalendar = Calendar.getInstance() as GregorianCalendar
                    firstDayCalendar.timeZone = VuezoneModel.getEarliestTimezoneForAllCameras()
                    firstDayCalendar.time = formatter_yyyyMMdd.parse(listOfDays[0])
                    firstMonthWithRecordings = firstDayCalendar[Calendar.MONTH]
                    firstYearWithRecordings = firstDayCalendar[Calendar.YEAR]
                } else {
                    firstMonthWithRecordings = currentMonth
                    firstYearWithRecordings = currentYear
                }

                if (selectDate) {
                    val currentCalendar = Calendar.getInstance() as GregorianCalendar
                    // These locals shadow the fields and use the device default time zone rather
                    // than the earliest camera zone.
                    val currentMonth = currentCalendar[Calendar.MONTH]
                    val currentYear = currentCalendar[Calendar.YEAR]

                    val libraryCalendarMonth = calendar[Calendar.MONTH]
                    val libraryCalendarYear = calendar[Calendar.YEAR]

                    var lastMonthWithRecordings = -1
                    var lastYearWithRecordings = -1
                    if (!listOfDays.isEmpty()) {
                        val lastDayCalendar = Calendar.getInstance() as GregorianCalendar
                        lastDayCalendar.timeZone = VuezoneModel.getEarliestTimezoneForAllCameras()
                        lastDayCalendar.time = formatter_yyyyMMdd.parse(listOfDays[listOfDays.size - 1])
                        lastMonthWithRecordings = lastDayCalendar[Calendar.MONTH]
                        lastYearWithRecordings = lastDayCalendar[Calendar.YEAR]
                    }

                    // Steps back one month when the displayed month is later than both today's
                    // month and the month of the last recording. Example: displayed May 2024,
                    // today April 2024, last recording March 2024, so the view moves to April. An
                    // empty list gives -1 for the last year, so only the "today" test matters
                    // then.
                    if ((currentYear < libraryCalendarYear || currentYear == libraryCalendarYear && currentMonth < libraryCalendarMonth) &&
                        (lastYearWithRecordings < libraryCalendarYear || lastYearWithRecordings == libraryCalendarYear && lastMonthWithRecordings < libraryCalendarMonth)
                    ) {
                        // The repeated onRefreshMetadataRequest below skips the bounds block,
                        // because the first month was already set above; this stops the step-back
                        // from repeating on every pass.
                        selectMonth(-1)
                        this.currentMonth = currentMonth
                        this.currentYear = currentYear
                        refreshRecordings(ArrayList<BaseDayRecordingItem>())
                        libraryNewView?.refreshCalendarDays(
                            ArrayList<String>(), false
                        )
                        onRefreshMetadataRequest(true)
                        updateCalendarControls()
                        // Returning here leaves the calendar refresh to the new metadata request
                        // started above.
                        return
                    }
                }

                updateCalendarControls()
            }
            onRefreshCalendarRequest(selectDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fixing the day at 10, which exists in every month, before adding months keeps the result in
     * the intended month whatever day was set before.
     */
    private fun selectMonth(addValue: Int) {
        calendar[Calendar.DAY_OF_MONTH] = 10
        calendar.add(Calendar.MONTH, addValue)
        updateCalendarControls()
    }

    private fun updateCalendarControls() {
        libraryNewView?.updateCalendarControls(
            calendar,
            currentYear,
            currentMonth,
            firstYearWithRecordings,
            firstMonthWithRecordings
        )
    }

    /**
     * Only one cache load runs at a time. Both the success and the failure callback clear the task
     * field and both loading states, so a later call can try again.
     */
    private fun updateSmartFacesCache() {
        if (cacheSmartFacesTask == null) {
            presenterScope.launch {
                progressFlow.emit(true)
            }
            libraryNewView?.setUpdatingSmartFacesCache(true)
            cacheSmartFacesTask = CacheSmartFacesInteractor(
                {
                    presenterScope.launch {
                        progressFlow.emit(false)
                    }
                    libraryNewView?.setUpdatingSmartFacesCache(false)
                    cacheSmartFacesTask = null
                    ArloLog.i("SmartFaces", "SmartFaces cache has been loaded.")
                },
                { code, errorMessage ->
                    presenterScope.launch {
                        progressFlow.emit(false)
                    }
                    libraryNewView?.setUpdatingSmartFacesCache(false)
                    cacheSmartFacesTask = null
                    ArloLog.w("SmartFaces", "Can't load SmartFaces cache. Code: $code, message: $errorMessage")
                }
            ).invoke()
        }
    }

    /**
     * Marks the days of the displayed month. shouldShowCurrentDay is true when the last recording
     * day in the range is after today. If the range is empty, nothing is selected.
     */
    override fun onRefreshCalendarRequest(selectDate: Boolean) {
        val source = getLibrarySource()
        val listOfDays = getListOfDaysFromMetadata(source)
        val listForCurrentRange = getDaysForRange(listOfDays, getCurrentMonthFromTo())
        var shouldShowCurrentDay = false
        if (listForCurrentRange.isNotEmpty()) {
            val lastRecordingsDate = formatter_yyyyMMdd.parse(listForCurrentRange[listForCurrentRange.size - 1])
            val todayDate = formatter_yyyyMMdd.parse(current_yyyyMMdd)
            shouldShowCurrentDay = lastRecordingsDate.after(todayDate)
        }
        libraryNewView?.refreshCalendarDays(listForCurrentRange, shouldShowCurrentDay)

        if (listForCurrentRange.isEmpty())
            return
        // && binds tighter than ||, so the newest day of the month is selected when selectDate is
        // true or when the current selection is not in this month. Example: selected "20240228"
        // while March is shown selects March's last key. Otherwise the existing selection is
        // highlighted again.
        if (selectDate || currentSelected_yyyyMMdd != null && !listForCurrentRange.contains(currentSelected_yyyyMMdd)) {
            listForCurrentRange.sort()
            try {
                val lastDate = formatter_yyyyMMdd.parse(listForCurrentRange[listForCurrentRange.size - 1])
                onDateChanged(lastDate, false)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        } else {
            currentSelected_yyyyMMdd?.let {
                libraryNewView?.updateSelectedDate(it, false)
            }
        }
    }

    /**
     * A day that is already synced is shown straight from the cache. Otherwise the cached library
     * for that day is cleared first, loading is shown, the day is synced in a coroutine, and only
     * then are the recordings read and shown.
     */
    override fun onGetRecordingAfterDateSelectedRequest(yyyyMMdd: String) {
        val date: Date = DateTimeUtils.getDate(yyyyMMdd)!!
        val dateUTC: Long = date.time

        val source = getLibrarySource()

        val daySynced = GetMetadataIsDaySyncInteractor(source, yyyyMMdd).invoke()
        if (!daySynced) {
            GetAllRecordingsForTimePeriodFromCacheInteractor(source, dateUTC).invoke().clearLibrary()
        }
        if (daySynced) {
            presenterScope.launch {
                progressFlow.emit(false)
            }
            libraryNewView?.setLoadingRecordings(false)
            refreshRecordings(getAllDayRecordings(yyyyMMdd))
        } else {
            presenterScope.launch {
                progressFlow.emit(true)
            }
            libraryNewView?.setLoadingRecordings(true)
            presenterScope.launch {
                SyncDayRecordingsInteractor(source, yyyyMMdd).invoke()
                progressFlow.emit(false)
                libraryNewView?.setLoadingRecordings(false)
                refreshRecordings(getAllDayRecordings(yyyyMMdd))
            }
        }
    }

     /**
      * Resets the media count for the camera ids the metadata returns for the current source,
      * filter and location; an empty id list is still sent.
      */
     override fun onResetLibraryMediaCountRequest() {
        val source = getLibrarySource()
        val devicesId = ArrayList(getMetadataNotFilteredCams(source))
        HttpApi.getInstance().resetLibraryMediaCount(devicesId, null)
    }

    /**
     * Mirrors getListOfDaysFromMetadata: with locations enabled but no cached location, it returns
     * an empty id list.
     */
    private fun getMetadataNotFilteredCams(source: Source): List<String> {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository, userLocationsRepository)
                .invoke()?.let { userLocation ->
                    GetMetadataNotFilteredCamsV2ForLocationsInteractor(
                        source, AppSingleton.getInstance().libFilter,
                        userLocation.locationId,
                        userLocationsRepository
                    ).invoke()
                } ?: mutableListOf()
        } else {
            GetMetadataNotFilteredCamsV2Interactor(source, AppSingleton.getInstance().libFilter).invoke()
        }
    }

    //#region get data for view used cases
    //all days recordings
    fun getAllDayRecordings(yyyyMMdd: String?): ArrayList<BaseDayRecordingItem> {
        val list = ArrayList<BaseDayRecordingItem>()
        if (yyyyMMdd == null) return list
        val source = getLibrarySource()
        val date = DateTimeUtils.getDate(yyyyMMdd)!!
        val dateUTC = date.time
        list.addAll(GetAllRecordingsForTimePeriodFromCacheInteractor(source, dateUTC).invoke().recordingsList)
        return list
    }
    //#endregion

    override fun onUpdateLibraryDataRequest(yyyyMMdd: String, selectDate: Boolean) {
        val source = getLibrarySource()
        val dayNotSynced = !GetMetadataIsDaySyncInteractor(source, yyyyMMdd).invoke()
        if (dayNotSynced) {
            libraryNewView?.onDateSelected(formatter_yyyyMMdd.parse(yyyyMMdd), false)
            onRefreshMetadataRequest(selectDate)
        }
    }

    /**
     * The Set interactor returns whether the new source was stored; only then is the screen
     * cleared and reloaded. The view update runs in a coroutine because counting sources suspends.
     */
    override fun onSourceUpdate(source: Source) {
        val result = if(UserLocationsStateUtils.isLocationsEnabled()) {
            SetLibrarySourceForLocationInteractor(getCurrentLocationId(), source).invoke()
        } else SetLibrarySourceInteractor(source).invoke()

        if (result) {
            clearItems()
            onRefreshMetadataRequest(true)
            presenterScope.launch {
                libraryNewView?.setSource(getLibrarySource(), getSourcesAmount() > 1)
            }
        }
    }

    /**
     * Runs in a coroutine because getSourcesAmount suspends before the view can learn whether to
     * show the source selector.
     */
    override fun onSourceInitRequest() {
        presenterScope.launch {
            libraryNewView?.setSource(getLibrarySource(), getSourcesAmount() > 1)
        }
    }

    /**
     * Acts only when more than one source is available and the stored flag read for the current
     * mode is true. Before showing the popup, it writes show=false and has-been-shown=true for
     * that mode.
     */
    override fun onSourceNotificationPopupRequest(){
        presenterScope.launch {
            if (getSourcesAmount() > 1) {
                val notificationPopupShown = if (UserLocationsStateUtils.isLocationsEnabled()) {
                    IsRatlsSourceSelectionExplanationHasBeenShownInteractor(librarySourcesForLocationRepository).invoke() == true
                } else {
                    GetLibrarySourceNotificationPopupShowInteractor().invoke() == true
                }
                if (notificationPopupShown) {
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        SetLibrarySourceNotificationPopupForLocationShowInteractor(false).invoke()
                        SetLibrarySourceNotificationPopupForLocationHasBeenShownInteractor(true).invoke()
                    } else {
                        SetLibrarySourceNotificationPopupShowInteractor(false).invoke()
                        SetLibrarySourceNotificationPopupHasBeenShownInteractor(true).invoke()
                    }
                    libraryNewView?.showSourceNotificationPopup()
                }
            }
        }
    }

    suspend fun getSourcesAmount() = getAvailableSources().size

    //#region LibraryNewPresenter interface methods
    override fun onMonthChanged(addValue: Int) {
        selectMonth(addValue)
        refreshRecordings(ArrayList())
        libraryNewView?.refreshCalendarDays(ArrayList(), false)
        onRefreshMetadataRequest(true)
    }

    fun refreshRecordings(listItems: ArrayList<BaseDayRecordingItem>) {
        showedRecordings = getFilteredRecordings(listItems)
        libraryNewView?.refreshRecordings(showedRecordings)
    }

     /**
      * An empty result, which also covers a null selection, starts a full metadata refresh that
      * selects a day again.
      */
     override fun onRecordsChanged() {
        val data = getAllDayRecordings(currentSelected_yyyyMMdd)
        refreshRecordings(data)
        if (data.isEmpty()) {
            onRefreshMetadataRequest(true)
        }
    }

     /**
      * A filter change affects the recordings, the marked days and the set of cameras whose media
      * count is reset, so all three are refreshed; the selection is kept.
      */
     override fun onFilterUpdated() {
        refreshRecordings(getAllDayRecordings(currentSelected_yyyyMMdd))
        onRefreshCalendarRequest(false)
        onResetLibraryMediaCountRequest()
    }


    /**
     * Looks only at cameras listed in the feature models map. It returns true at the first camera
     * that is found, needs smart entitlements, belongs to a user with the OWNER role and has no
     * cloud recording; if the map or any part of the model is null, it returns false.
     */
    override fun isCloudRecordingNotAvailableForAnyGen5Camera(): Boolean {
        val arloSmart: ArloSmartModel? = VuezoneModel.getArloSmart()

        if (arloSmart != null && arloSmart.features != null && arloSmart.features.models != null) {
            val featureModelMap: Map<String, FeatureModel> = arloSmart.features.models


                for ((srcIdModel, value) in featureModelMap) {
                    val camera: CameraInfo? =
                        DeviceUtils.getInstance().getCameraByUniqueId(srcIdModel)
                    if (camera != null && isSmartEntitlementsRequiredForDevice(camera) &&
                        USER_ROLE.OWNER == camera.userRole &&
                        !ArloSmartUtils.isCloudRecordingAvailable(camera)
                    ) {
                        return true
                    }
                }

        }
        return false
    }

    /**
     * Creates an empty LibFilter when none exists before opening the recording, so later reads of
     * libFilter on that path find an object.
     */
    override fun onDayRecordingItemClicked(item: BaseDayRecordingItem) {
        if (AppSingleton.getInstance().libFilter == null) {
            AppSingleton.getInstance().libFilter = LibFilter()
        }
        libraryNewView?.openRecording(currentSelected_yyyyMMdd!!, item.utcCreatedDate, item.uniqueId)
    }

    /**
     * Sorts the caller's list in place and keeps keys in the inclusive range. Example: for
     * "20240301".."20240331", "20240315" is kept and "20240401" is not.
     */
    private fun getDaysForRange(listInput: MutableList<String>, datesFromTo: DatesFromTo): ArrayList<String> {
        listInput.sort()
        val list = ArrayList<String>()
        for (day in listInput) {
            if (datesFromTo.dateFrom.compareTo(day) <= 0 && datesFromTo.dateTo.compareTo(day) >= 0)
                list.add(day)
        }
        return list
    }

    /**
     * Leaves the shared calendar on the last day of the displayed month. Example: February 2024
     * gives "20240201" to "20240229".
     */
    private fun getCurrentMonthFromTo(): DatesFromTo {
        calendar[Calendar.DAY_OF_MONTH] = 10
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
        val dateFrom = formatter_yyyyMMdd.format(calendar.time)
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val dateTo = formatter_yyyyMMdd.format(calendar.time)
        return DatesFromTo(dateFrom, dateTo)
    }

    /**
     * The refresh selects a day again only when the user is viewing today; on any other day the
     * selection is kept.
     */
    override fun onRefresh() {
        val selected = currentSelected_yyyyMMdd != null && currentSelected_yyyyMMdd == current_yyyyMMdd

        onRefreshMetadataRequest(selected)
    }

    /**
     * A click on the day that is already selected does nothing, and only clicks send the
     * "DayChange" event. Calls not caused by a click, such as automatic selection, also check
     * whether today needs new data.
     */
    override fun onDateChanged(date: Date, isFromClick: Boolean) {
        val sdf = formatter_yyyyMMdd
        val dateStr = sdf.format(date)
        if (isFromClick) {
            if (currentSelected_yyyyMMdd != null && (currentSelected_yyyyMMdd!!.compareTo(dateStr) == 0))
                return
            AppSingleton.getInstance().sendEventGA("Library", "DayChange", null)
        }
        currentSelectedDate = date
        currentSelected_yyyyMMdd = dateStr
        libraryNewView?.updateViewWithNewDate(date, dateStr)

        onGetRecordingAfterDateSelectedRequest(dateStr)

        if (!isFromClick) {
            refreshDataIfNewRecordingsAppeared(current_yyyyMMdd, currentSelected_yyyyMMdd)
        }
    }

    /**
     * Remembers the day and recording time, so onViewVisible can scroll back to the same place if
     * the day has not changed.
     */
    override fun onViewInvisible(recordingTime: Long) {
        savedSelectedDate = currentSelectedDate
        savedRecordingTime = recordingTime
    }

    /**
     * Order matters: today's month is refreshed before the controls are redrawn; data is reloaded,
     * in full after a time zone change or otherwise only for the selected day; the scroll position
     * is restored; and the source UI is set up. The first-time flag then decides between a full
     * refresh and a check for today.
     */
    override fun onViewVisible() {
        val visibleCalendar = Calendar.getInstance() as GregorianCalendar
        visibleCalendar.timeZone = VuezoneModel.getEarliestTimezoneForAllCameras()
        currentYear = visibleCalendar[Calendar.YEAR]
        currentMonth = visibleCalendar[Calendar.MONTH]
        updateCalendarControls()
        AppSingleton.getInstance().sendViewGA("Library")
        if (AppSingleton.getInstance().isTimezoneChanged) {
            onRefreshMetadataRequest(true)
            AppSingleton.getInstance().setTimezoneChanged(false)
        } else {
            val data = getAllDayRecordings(currentSelected_yyyyMMdd)
            refreshRecordings(data)

            if (currentSelected_yyyyMMdd != null) {
                onUpdateLibraryDataRequest(currentSelected_yyyyMMdd!!, false)
            }
        }

        // Scroll position is restored only when the selected day is the same Date as when the view
        // was hidden and a recording time was saved.
        if (savedSelectedDate != null && currentSelectedDate != null &&
            currentSelectedDate == savedSelectedDate) {
            if (savedRecordingTime >= 0) {
                sendMetadataToView(getLibrarySource(), false)
                val dayRecordings = getAllDayRecordings(currentSelected_yyyyMMdd)
                if (dayRecordings.isNotEmpty()) {
                    val position = calculateNearestPosition(dayRecordings, savedRecordingTime)
                    libraryNewView?.scrollToNearestRecording(position)
                }
            }
        }

        if (currentSelected_yyyyMMdd != null) {
            libraryNewView?.updateSelectedDate(currentSelected_yyyyMMdd!!, true)
        }

        if (!isCloudRecordingNotAvailableForAnyGen5Camera()) {
            libraryNewView?.hideCloudStoragePromotionBanner()
        }

        onSourceInitRequest()
        onSourceNotificationPopupRequest()

        if (displayingViewFirstTime) {
            onRefreshMetadataRequest(true)
            displayingViewFirstTime = false
        } else {
            refreshDataIfNewRecordingsAppeared(current_yyyyMMdd, currentSelected_yyyyMMdd)
        }
    }

    //#endregion

    //#region private methods
    private fun initCalendar() {
        libraryNewView?.scrollCalendarToDate(current_yyyyMMdd)
        subscribeOnSmartFacesCacheUpdate()
        updateCalendarControls()
    }

    // binary search over recordings ordered from newest to oldest
    private fun calculateNearestPosition(listAllDayRecordings: List<BaseDayRecordingItem>, savedRecordingUtcTime: Long): Int {
        var end = listAllDayRecordings.size - 1
        var start = 0
        var middle = 0
        while (start <= end) {
            middle = (end + start) / 2
            val createdTime: Long = listAllDayRecordings[middle].utcCreatedDate
            if (createdTime == savedRecordingUtcTime) {
                break
            }
            if (createdTime < savedRecordingUtcTime) {
                end = middle - 1
            } else {
                start = middle + 1
            }
        }

        return middle
    }

    /**
     * The filter applies only when one exists and isFilterSet is true. With locations enabled and
     * a cached location, the result is then narrowed to that location's items.
     */
    private fun getFilteredRecordings(listItems: ArrayList<BaseDayRecordingItem>): ArrayList<BaseDayRecordingItem> {
        val listResult = ArrayList<BaseDayRecordingItem>()

        val currentFilter = AppSingleton.getInstance().libFilter

        if(currentFilter == null || !currentFilter.isFilterSet)  {
            listResult.addAll(listItems)
        } else {
            for (item in listItems) {
                if (!currentFilter.isFiltered(item))
                    listResult.add(item)
            }
        }

        if(UserLocationsStateUtils.isLocationsEnabled()) {
            GetCurrentSelectedUserLocationFromCacheInteractor(currentSelectedLocationIdRepository,userLocationsRepository).invoke()?.locationId?.let {
                val filteredForLocationItems = filterBaseDayRecordingItemForLocation(listResult, it, userLocationsRepository)
                listResult.clear()
                listResult.addAll(filteredForLocationItems)
            }
        }
        return listResult
    }

    /**
     * Inclusive yyyyMMdd bounds of the displayed month, built by getCurrentMonthFromTo.
     */
    class DatesFromTo(var dateFrom: String, var dateTo: String)
    //#endregion

    suspend fun getAvailableSources(): Set<Source> {
        val readySources = if(UserLocationsStateUtils.isLocationsEnabled()) {
            kotlin.runCatching {
                GetReadyLibrarySourcesForLocationInteractor(
                    getCurrentLocationId(),
                    userLocationsRepository
                ).invoke()
            }.getOrDefault(emptyList())
        } else {
            GetReadyLibrarySourcesInteractor().invoke()
        }

        return (readySources + getLibrarySource()).toSet()
    }
}
