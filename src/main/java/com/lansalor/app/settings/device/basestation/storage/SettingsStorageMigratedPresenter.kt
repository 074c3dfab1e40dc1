/*
 * Drives a base station's storage settings screen: it reads the base station's storage devices and
 * the policy table for one storage type, pushes the result to the view, and saves the user's
 * changes back through a callback-based interactor. When local recording is on and the library
 * source is ready, it also loads Ratls metadata and one day of recordings, keyed by a selected
 * date string. The methods share four pieces of state: `storageInsertedState`,
 * `currentSelectedDate`, `isRatlsRefreshRequared` and `datesWithRecordings`. `bind` must run
 * before any view action, because it creates the router and installs the listener. Subscriptions
 * made during `bind` end at `unbind`, and the Ratls-disable subscription ends when the view
 * becomes invisible.
 */
package com.lansalor.app.settings.device.basestation.storage

import com.lansalor.app.R
import com.lansalor.app.camera.Library
import com.lansalor.app.domain.settings.device.basestation.storage.SaveStorageSettingsInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetPrimaryStorageDeviceInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDeviceCapabilitiesInteractor
import com.lansalor.app.domain.settings.device.basestation.storage.device.GetStorageDevicesForBaseStationInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.EnableRatlsInteractor
import com.lansalor.app.feature.ratls.appaccess.domain.GetCachedRatlsStatusInteractorImpl
import com.lansalor.app.feature.ratls.appaccess.domain.IsRatlsFeatureEnabledInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationStatusChangeInteractor
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.library.domain.GetAllRecordingsForTimePeriodInteractor
import com.lansalor.app.library.domain.GetMetadataInteractor
import com.lansalor.app.library.domain.IsLibrarySourceReadyInteractor
import com.lansalor.app.recordings.DayRecording
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.settings.device.basestation.storage.type.StorageGatewayTypeQualifier
import com.lansalor.base.async.Cancellable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.storage.StorageInfo
import com.lansalor.devices.storage.StorageSettings
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.storage.remote.status.RatlsStatus
import com.lansalor.logger.ArloLog
import java.text.DateFormat
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

/**
 * Subclasses only supply `getUiStorageDeviceStatus`. `storageType` picks the policy table and is
 * sent with every save, and `locationTimeZone` drives the date strings and the date label.
 */
abstract class SettingsStorageMigratedPresenter(
    baseStation: BaseStation,
    private val storageType: StorageType,
    private val locationTimeZone: TimeZone,
) : SettingsDevicePresenter<BaseStation, SettingsStorageMigratedView>(
    baseStation
) {

    /**
     * Set in `bind`, because the router needs the view's navigator. Calling
     * `onNavigateToLocalStorageSettings` before `bind` would throw
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var router: SettingsMigratedStorageRouter
    /**
     * Only the inserted branch of `refreshStorageState` assigns this and nothing clears it. Until
     * that branch first runs, `onRecordLocallyChanged` does nothing.
     */
    private var storageInsertedState: StorageInsertedState? = null
    /**
     * Holds the subscription made by `disableRatls`; `onViewInvisible` cancels it.
     */
    internal val visibleComposeCancellable = ComposeCancellable()
    /**
     * Holds the two status-change subscriptions made in `bind`; `unbind` cancels them before the
     * superclass unbinds.
     */
    private val lifeTimeComposeCancellable = ComposeCancellable()
    private val dateFormatManager = StorageDateFormatManager(locationTimeZone)
    /**
     * Starts true, so the first qualifying refresh loads metadata. It becomes false once metadata
     * loads, and true again after a disable result arrives.
     */
    internal var isRatlsRefreshRequared: Boolean = true
    internal var currentSelectedDate: String =
        dateFormatManager.formatWithLocationZone(System.currentTimeMillis())
    /**
     * Filled only from the metadata map's keys in `initRatlsData`, and cleared at the start of
     * each init.
     */
    private val datesWithRecordings = mutableListOf<String>()

    override fun onViewInvisible() {
        super.onViewInvisible()
        visibleComposeCancellable.cancel()
    }

    override fun bind(view: SettingsStorageMigratedView) {
        super.bind(view)

        router = SettingsMigratedStorageRouter(view.getNavigator(), device)

        view.setConfiguration(StorageGatewayTypeQualifier.getDeviceType(device), storageType)
        // Loads the initial state. The two subscriptions below re-run this same refresh on every
        // Ratls init or status change.
        refreshStorageState()

        view.setActionsListener(ViewActionsListener())

        lifeTimeComposeCancellable.add(
            GetRatlsBaseStationInitStatusChangeInteractor { refreshStorageState() }.invoke()
        )
        lifeTimeComposeCancellable.add(
            GetRatlsBaseStationStatusChangeInteractor {
                refreshStorageState()
            }.invoke()
        )
    }

    override fun unbind() {
        lifeTimeComposeCancellable.cancel()
        super.unbind()
    }

    /**
     * Called once for each non-ejected device on every refresh that finds inserted storage and a
     * policy table.
     */
    protected abstract fun getUiStorageDeviceStatus(storageDevice: StorageInfo): UiStorageDeviceStatus

    internal fun refreshStorageState() {
        val storageDevices = GetStorageDevicesForBaseStationInteractor(device).invoke()
        // True when at least one device is not ejected. An empty device list gives false and leads
        // to the else branch.
        val isStorageInserted = storageDevices.any { device ->
            !GetStorageDeviceCapabilitiesInteractor(device).invoke().isEjected()
        }

        val policyTable = device.getPolicyTable(storageType)

        if (isStorageInserted && policyTable != null) {
            val isRecordLocallyOn = policyTable.isRecordingEnabled
            // Null unless the capabilities report best local recording as true; only then does it
            // take the policy table's flag. For example, a capability of false makes `takeIf`
            // yield null, so the value stays null and a later save sends it as false.
            val isRecordInMaximumResolutionEnabled =
                device.getDeviceCapabilities()?.localMediaStorage?.hasBestLocalRecording()
                    ?.takeIf { it }?.let {
                        policyTable.isBestLocalRecordingOn
                    }
            val isOverwriteAutomaticallyEnabled = policyTable.isOverwriteEnabled

            // Same test as `isStorageInserted`; the capabilities interactor runs again for each
            // device.
            val nonEjectedStorageDevices = storageDevices.filter { device ->
                !GetStorageDeviceCapabilitiesInteractor(device).invoke().isEjected()
            }

            storageInsertedState = StorageInsertedState(
                isRecordLocallyEnabled = isRecordLocallyOn,
                storageDevicesStatuses = nonEjectedStorageDevices.associateWith {
                    getUiStorageDeviceStatus(it)
                },
                primaryStorageDevice = GetPrimaryStorageDeviceInteractor(baseStation = device).invoke(),
                isRecordInMaximumResolutionEnabled = isRecordInMaximumResolutionEnabled,
                isOverwriteAutomaticallyEnabled = isOverwriteAutomaticallyEnabled,
            )

            // The second argument is true here and false in the else branch, where storage or the
            // policy table is missing.
            view?.setStorageState(storageInsertedState!!.isRecordLocallyEnabled, true)

            // The recordings container is shown only when local recording is on and the library source is ready
            presenterScope.launch {
                // A null `uniqueId` makes the comparison with true false, so the container is
                // hidden.
                if (
                    isRecordLocallyOn &&
                    IsRatlsFeatureEnabledInteractor().invoke() &&
                    device.uniqueId?.let { IsLibrarySourceReadyInteractor(it).invoke() } == true
                ) {
                    view?.setRatlsContainerVisibility(true)
                    showCurrentRatlsDate(currentSelectedDateString = currentSelectedDate)
                    // The date label is always refreshed, but metadata is fetched only while the
                    // flag is still true.
                    if (isRatlsRefreshRequared) {
                        initRatlsData()
                    }
                } else {
                    view?.setRatlsContainerVisibility(false)
                }
            }
        } else {
            // Either no non-ejected device or no policy table for `storageType`; both the settings
            // and the Ratls container are shown as off.
            view?.setStorageState(false, false)
            view?.setRatlsContainerVisibility(false)
        }
    }

    /**
     * Parses the selected date string back to a time and formats it with the default-locale date
     * format in the location zone. The flag is true when the selected string equals today's
     * string, since both are made by `formatWithLocationZone`.
     */
    internal fun showCurrentRatlsDate(currentSelectedDateString: String) {
        val currentTimeStampInLocationZone = dateFormatManager.formatWithLocationZone(
            System.currentTimeMillis()
        )
        val currentSelectedDateStampLong =
            dateFormatManager.parseWithLocationZone(currentSelectedDateString)?.time
        view?.setCurrentRatlsDateString(
            DateFormat.getDateInstance().apply {
                timeZone = locationTimeZone
            }.format(currentSelectedDateStampLong),
            currentSelectedDateString == currentTimeStampInLocationZone
        )
    }

    /**
     * Turns loading on and hides the error container, then fetches with `CachePolicy.REFRESH`. Any
     * exception is caught, shows the error container and yields null.
     */
    private suspend fun getRatlsMetadata(): Library? {
        view?.setIsRatlsDataLoading(true)
        view?.setErroContainerVisibility(false)
        val result = runCatching {
            GetMetadataInteractor(RatlsSource(device), CachePolicy.REFRESH).invoke()
        }
        if (result.isSuccess) {
            view?.setIsRatlsDataLoading(false)
        }

        if (result.isFailure) {
            view?.setIsRatlsDataLoading(false)
            view?.setErroContainerVisibility(true)
        }
        return result.getOrNull()
    }

    /**
     * Same loading and error pattern as `getRatlsMetadata`, but it also logs the failure. Callers
     * skip `setRatlsData` when this returns null.
     */
    internal suspend fun getRatlsRecordings(dayTimeStamp: String): DayRecording? {
        view?.setIsRatlsDataLoading(true)
        view?.setErroContainerVisibility(false)
        val result = runCatching {
            GetAllRecordingsForTimePeriodInteractor(
                RatlsSource(device),
                CachePolicy.REFRESH,
                dayTimeStamp
            ).invoke()
        }
        result.onSuccess {
            view?.setIsRatlsDataLoading(false)
        }

        result.onFailure {  error ->
            view?.setIsRatlsDataLoading(false)
            view?.setErroContainerVisibility(true)
            ArloLog.e(TAG, "Error while getting recordings ${error.message}", error)
        }

        return result.getOrNull()
    }

    /**
     * Resets the selection to today before fetching. If the metadata fetch fails, it returns early
     * and leaves `isRatlsRefreshRequared` true, so `onTryAgain` repeats the whole init.
     */
    internal fun initRatlsData() {
        currentSelectedDate = dateFormatManager.formatWithLocationZone(System.currentTimeMillis())
        datesWithRecordings.clear()
        presenterScope.launch {
            val library = getRatlsMetadata() ?: return@launch
            isRatlsRefreshRequared = false

            datesWithRecordings.addAll(library.mapMetadataV2.keys)
            // Runs only after metadata succeeded. A failure here leaves the flag false, so a retry
            // refetches just this day.
            val localRecordings = getRatlsRecordings(dayTimeStamp = currentSelectedDate)

            localRecordings?.let {
                view?.setRatlsData(it.localRecordingsList)
            }
        }
    }

    inner class ViewActionsListener : SettingsStorageMigratedView.ActionsListener {

        /**
         * Saves the new flag along with the other values from the last snapshot. After a
         * successful save that turns recording off, a cached Ratls status that is enabled triggers
         * a disable. The view is told recording is disabled only once the new state reports Ratls
         * off, posted to the view's thread.
         */
        override fun onRecordLocallyChanged(isRecordLocallyEnabled: Boolean) {
            storageInsertedState?.let {
                updateSettings(
                    isRecordLocallyEnabled = isRecordLocallyEnabled,
                    isRecordInMaximumResolutionEnabled = it.isRecordInMaximumResolutionEnabled,
                    isOverwriteAutomaticallyEnabled = it.isOverwriteAutomaticallyEnabled,
                    primaryStorageDevice = it.primaryStorageDevice
                ) {
                    if(!isRecordLocallyEnabled) {
                        val storedRatlsStatus = GetCachedRatlsStatusInteractorImpl().invoke(device)

                        if(storedRatlsStatus?.isRatlsEnabled == true) {
                            disableRatls { newState->
                                if(storedRatlsStatus.isRatlsEnabled && !newState.isRatlsEnabled){
                                    view?.post { view?.setRecordLocallyDisabled() }
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onCalendarClick() {
            // Parses with the UTC zone; if parsing yields null, the calendar is not opened.
            dateFormatManager.parseWithUtcZone(currentSelectedDate)?.let {
                view?.openCalendar(
                    it.time,
                    dateFormatManager.locationTimestamp
                )
            }
        }

        override fun onNavigateToLocalStorageSettings() {
            router.toLocalStorageSettings()
        }

        override fun loadRatlsDay(timestamp: Long) {
            // The calendar's timestamp is formatted in UTC to become the selected date. The label
            // updates at once and the recordings arrive asynchronously; metadata is not reloaded.
            currentSelectedDate = dateFormatManager.formatWithUtcZone(timestamp)
            showCurrentRatlsDate(currentSelectedDate)
            presenterScope.launch {
                val localRecordings = getRatlsRecordings(dayTimeStamp = currentSelectedDate)
                localRecordings?.let {
                    view?.setRatlsData(it.localRecordingsList)
                }
            }
        }

        /**
         * Retries the full init if metadata never loaded; otherwise only the current day's
         * recordings are fetched again.
         */
        override fun onTryAgain() {
            if (isRatlsRefreshRequared) {
                initRatlsData()
            } else {
                presenterScope.launch {
                    val localRecordings = getRatlsRecordings(dayTimeStamp = currentSelectedDate)
                    localRecordings?.let {
                        view?.setRatlsData(it.localRecordingsList)
                    }
                }
            }
        }

        /**
         * Both outcomes refresh state, so the view matches the device after a save.
         * `successCallback` runs only on success, after loading stops, and a null error message
         * falls back to the generic string.
         */
        private fun updateSettings(
            isRecordLocallyEnabled: Boolean,
            isRecordInMaximumResolutionEnabled: Boolean?,
            isOverwriteAutomaticallyEnabled: Boolean,
            primaryStorageDevice: StorageInfo?,
            successCallback: (() -> Unit)? = null,
        ) {
            view?.startLoading()
            presenterScope.launch {
                val result = runCatching {
                    saveStorageSettings(
                        isRecordLocallyEnabled,
                        isRecordInMaximumResolutionEnabled,
                        isOverwriteAutomaticallyEnabled,
                        primaryStorageDevice
                    )
                }

                result.onSuccess {
                    refreshStorageState()
                    view?.stopLoading()
                    successCallback?.invoke()
                }

                result.onFailure {
                    refreshStorageState()
                    view?.displayError(it.message ?: getString(R.string.error_generic))
                    view?.stopLoading()
                }
            }
        }
        
        /**
         * The callbacks capture the variable `ref`, not its value, so they remove whatever `add`
         * returned once that has been assigned. Any result marks metadata for reload on the next
         * qualifying refresh.
         */
        internal fun disableRatls(success: (RatlsStatus) -> Unit){
             // The subscription removes itself once the interactor reports back
             var ref: Cancellable? = null
             ref = visibleComposeCancellable.add(
                EnableRatlsInteractor(enableRatls = false, basestation = device,
                    processResult = {newState->
                        success(newState)
                        isRatlsRefreshRequared = true
                        visibleComposeCancellable.remove(ref)
                    },
                    processError = { visibleComposeCancellable.remove(ref) }).invoke()
            )
        }

        /**
         * Bridges the callback interactor into a suspend call: `processResult` resumes with
         * `Unit`, and `processError` throws an `Exception` built from the message, which
         * `runCatching` in `updateSettings` catches. A null maximum-resolution value is saved as
         * false. Each callback must fire at most once, since a second resume of the continuation
         * throws `IllegalStateException`.
         */
        suspend fun saveStorageSettings(
            isRecordLocallyEnabled: Boolean,
            isRecordInMaximumResolutionEnabled: Boolean?,
            isOverwriteAutomaticallyEnabled: Boolean,
            primaryStorageDevice: StorageInfo?,
        ): Unit = suspendCoroutine { continuation ->
            val interactor = SaveStorageSettingsInteractor(
                storageType = storageType,
                baseStation = device,
                settings = StorageSettings(
                    isRecordingEnabled = isRecordLocallyEnabled,
                    isHighQualityRecordEnabled = isRecordInMaximumResolutionEnabled ?: false,
                    isOverwriteAutomaticallyEnabled = isOverwriteAutomaticallyEnabled,
                    primaryStorageDevice = primaryStorageDevice,
                ),
                processResult = {
                    continuation.resume(Unit)
                },
                processError = { message ->
                    continuation.resumeWithException(Exception(message))
                }
            )
            // Started after both continuation callbacks are wired; the coroutine stays suspended
            // until one of them fires.
            interactor.invoke()
        }
    }
}
