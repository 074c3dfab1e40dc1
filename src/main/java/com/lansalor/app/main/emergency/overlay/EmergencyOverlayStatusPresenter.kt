/*
 * Presents the emergency overlay. When bound, it registers itself as the view's action listener
 * and shows the signed-in user's first name. While the view is visible, it collects the emergency
 * alarm state stream and rebuilds the whole list of overlay alarm items from each snapshot before
 * passing it to the view. Cancelled or closed alarms are shown once, then removed from the cache
 * after a five-second delay. Siren cancellation and the other-options menu call back into the same
 * state update path. The collecting job exists only between onViewVisible and onViewInvisible.
 */
package com.lansalor.app.main.emergency.overlay

import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.DeleteAlarmInteractorFromCache
import com.lansalor.emergencyaccess.domain.alarm.dispatch.IsEmergencyResponseCanBeCancelledByUserInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.FailureChangeSirenStateResult
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The three repositories are stored and passed to a new interactor on each call, so the presenter
 * keeps no alarm state of its own.
 */
class EmergencyOverlayStatusPresenter(
    private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val userLocationsRepository: UserLocationsRepository
) : BasePresenter<EmergencyOverlayStatusView>(),
    EmergencyOverlayStatusView.OnEmergencyOverlayStatusViewActionListener {
    companion object {
        val TAG: String = EmergencyOverlayStatusPresenter::class.java.name

        /**
         * 5 * 1000L gives 5000 ms, the time a cancelled or closed alarm stays in the cache after
         * it has been shown.
         */
        const val DELAY_BEFORE_DELETE_DEACTIVATED_ALARM = 5 * 1000L
    }

    /**
     * Holds the stream collection started in onViewVisible, so that onViewInvisible can cancel it;
     * it is null while the view is hidden.
     */
    private var alarmStateJob: Job? = null

    override fun bind(view: EmergencyOverlayStatusView) {
        super.bind(view)
        view.setActionListener(this)

        val user = CommonAccountManager.getInstance().userInfo

        user?.firstName?.let { view.setUserFirstName(it) }
    }

    override fun onViewVisible() {
        alarmStateJob = getPresenterScope().launch {
            val getAlarmStateInteractor = GetEmergencyAlarmStateInteractor(emergencyAlarmStateRepository)

            // Each emission rebuilds every item from scratch, so the view always receives the
            // complete current list and never a diff.
            getAlarmStateInteractor().collect { state: EmergencyAlarmState ->
                try {
                    updateOverlayState(state)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Any other exception, including the IllegalStateException for unsupported
                    // alarm types, closes the page. The collect loop itself keeps running until
                    // the job is cancelled.
                    ArloLog.e(TAG, "Unexpected exception while updating overlay state. Closing page", e)

                    getView()?.finish()
                }
            }
        }
    }

    override fun onViewInvisible() {
        // Cancelling stops further view updates while the view is hidden. Any delayed cache
        // deletions already launched are separate jobs and still run.
        alarmStateJob?.cancel()
        alarmStateJob = null
    }

    /**
     * Maps each alarm in the snapshot to an overlay item and then pushes the list to the view,
     * keeping the snapshot's order. A terminal state is checked before the alarm type, so a
     * CANCELLED siren takes the first branch and not the active-siren branch.
     */
    private suspend fun updateOverlayState(newAlarmState: EmergencyAlarmState) {
        val alarmStateToOverlayStateConverter = AlarmStateToOverlayAlarmStatusAdapter()

        val nextOverlayStateAlarms = arrayListOf<EmergencyOverlayAlarm>()
        var overlayAlarm: EmergencyOverlayAlarm

        for (alarm in newAlarmState.alarms) {
            val deleteFromCacheAndHideAfterDelay = (alarm.state == AlarmState.CANCELLED || alarm.state == AlarmState.CLOSED)

            when {
                deleteFromCacheAndHideAfterDelay -> {
                    // A terminal item gets a no-op action, so tapping an already cancelled or
                    // closed alarm does nothing.
                    overlayAlarm = when (alarm) {
                        is Alarm.Siren -> {
                            val location = getLocation(alarm)

                            EmergencyOverlayAlarm.Siren(
                                alarmType = getAlarmType(alarm),
                                currentStatus = EmergencyOverlayAlarmStatus.CANCELLED,
                                location = location
                            ) {
                                // no-op
                            }
                        }

                        is Alarm.EmergencyResponse -> {
                            // Only the emergency-response location lookup is moved to
                            // Dispatchers.IO. The siren lookup runs on the collecting coroutine's
                            // dispatcher.
                            val location: EmergencyOverlayLocation = withContext(Dispatchers.IO) {
                                getLocation(alarm)
                            }

                            // Whether the user may cancel depends on the emergency location data
                            // and the user ID, which is read from memory or preferences.
                            val cancellable =
                                IsEmergencyResponseCanBeCancelledByUserInteractor(emergencyLocationsRepository).invoke(
                                    alarm,
                                    VuezoneModel.getUserIDFromMemoryOrPreferences()
                                )

                            EmergencyOverlayAlarm.EmergencyResponse(
                                alarmType = getAlarmType(alarm),

                                currentStatus = alarmStateToOverlayStateConverter.convert(alarm.state),
                                lastUpdateTimestamp = System.currentTimeMillis(), // FIXME: maybe, take system time inside view?

                                location = location,

                                canBeCancelled = cancellable
                            ) {
                                // no-op
                            }
                        }
                        else -> throw IllegalStateException("Unsupported alarm type: $alarm")
                    }

                    // FIXME: Maybe, it should not delete these items and keep them?
                    //        Because, it is not clear what should be shown in case this state was deleted and
                    //        user clicked on other sensor?
                    //        In case if we decide to keep CLOSED/CANCELLED items - move job outside this branch
                    getPresenterScope().launch {
                        // This runs in its own presenter-scope coroutine, so the current list is
                        // still pushed to the view at once. Because it is not a child of
                        // alarmStateJob, it survives onViewInvisible. Each snapshot that still
                        // contains the alarm schedules one more deletion.
                        delay(DELAY_BEFORE_DELETE_DEACTIVATED_ALARM)

                        val deleteAlarmInteractorFromCache = DeleteAlarmInteractorFromCache(
                            emergencyAlarmStateRepository, alarm
                        )
                        deleteAlarmInteractorFromCache.invoke()
                    }
                }

                // Any active siren's action calls cancelSiren, which deactivates all sirens, not
                // just this one.
                alarm is Alarm.Siren -> {
                    val location: EmergencyOverlayLocation = getLocation(alarm)

                    overlayAlarm = EmergencyOverlayAlarm.Siren(
                        alarmType = getAlarmType(alarm),
                        currentStatus = EmergencyOverlayAlarmStatus.ACTIVE,
                        location = location
                    ) {
                        cancelSiren()
                    }
                }

                // An active response does not cancel directly. Its action asks the view for a
                // confirmation and passes the alarm along.
                alarm is Alarm.EmergencyResponse -> {
                    val location: EmergencyOverlayLocation = withContext(Dispatchers.IO) {
                        getLocation(alarm)
                    }

                    val cancellable =
                        IsEmergencyResponseCanBeCancelledByUserInteractor(emergencyLocationsRepository).invoke(
                            alarm,
                            VuezoneModel.getUserIDFromMemoryOrPreferences()
                        )

                    overlayAlarm = EmergencyOverlayAlarm.EmergencyResponse(
                        alarmType = getAlarmType(alarm),

                        currentStatus = alarmStateToOverlayStateConverter.convert(alarm.state),
                        lastUpdateTimestamp = System.currentTimeMillis(), // FIXME: maybe, take system time inside view?

                        location = location,

                        canBeCancelled = cancellable
                    ) {
                        getView()?.showCancelEmergencyResponseConfirmation(alarm)
                    }
                }

                else -> {
                    // Thrown inside the collect block, this reaches the catch in onViewVisible,
                    // which finishes the page.
                    throw IllegalStateException("Unsupported alarm type: $alarm")
                }
            }

            // Exactly one item is added per alarm, because every when branch either assigns
            // overlayAlarm or throws.
            nextOverlayStateAlarms.add(overlayAlarm)
        }

        // FIXME: Probably, it should not always inform view about update. Investigate
        getView()?.update(nextOverlayStateAlarms)
    }

    /**
     * Looks up the user location that owns the device whose unique id is alarm.id, and maps its
     * name, zip and two address lines.
     */
    private fun getLocation(alarm: Alarm.Siren): EmergencyOverlayLocation {
        val location = GetLocationByDeviceUniqueIdInteractor(
            alarm.id, userLocationsRepository
        ).invoke()

        val address = location?.address
        return if (location != null && address != null) {
            EmergencyOverlayLocation(
                location.locationName,
                address.zip,
                address.addressLine1,
                address.addressLine2
            )
        } else {
            // A missing location or a missing address both produce four empty strings, so the view
            // always gets a non-null location.
            EmergencyOverlayLocation("", "", "", "")
        }
    }

    /**
     * Reads the emergency location by alarm.locationId from the cache and maps it the same way as
     * the siren overload, using the emergency location's field names.
     */
    private suspend fun getLocation(alarm: Alarm.EmergencyResponse): EmergencyOverlayLocation {
        val location = GetEmergencyLocationFromCacheInteractor(emergencyLocationsRepository).invoke(alarm.locationId)

        val address = location?.address
        return if (location != null && address != null) {
            EmergencyOverlayLocation(
                location.name,
                address.zipCode,
                address.line1,
                address.line2
            )
        } else {
            EmergencyOverlayLocation("", "", "", "")
        }
    }

    /**
     * Callers only pass Siren or EmergencyResponse alarms, so the cast is reached only for
     * EmergencyResponse. The when covers FIRE, POLICE and MEDICAL.
     */
    private fun getAlarmType(alarm: Alarm): EmergencyOverlayAlarmType {
        if (alarm is Alarm.Siren) {
            return EmergencyOverlayAlarmType.SIREN
        } else {
            return when ((alarm as Alarm.EmergencyResponse).type) {
                EmergencyResponseType.FIRE -> EmergencyOverlayAlarmType.FIRE
                EmergencyResponseType.POLICE -> EmergencyOverlayAlarmType.POLICE
                EmergencyResponseType.MEDICAL -> EmergencyOverlayAlarmType.MEDICAL
            }
        }
    }

    /**
     * Turns the loading indicator on, deactivates the sirens on Dispatchers.IO, then turns the
     * indicator off again whether or not the call succeeded.
     */
    fun cancelSiren() {
        getView()?.setCancelSirenLoading(true)

        getPresenterScope().launch(Dispatchers.IO) {
            val deactivateAllSirensInteractor = LegacyDeactivateAllSirensInteractor(emergencyAlarmStateRepository)
            val result = deactivateAllSirensInteractor()

            // A failure is only logged with the collected exceptions; the view is not told about
            // it.
            if (result is FailureChangeSirenStateResult) {
                ArloLog.w(TAG, "Couldn't deactivate sirens: ${result.exceptions}")
            }

            // View calls are switched back to the main dispatcher, since the work above ran on IO.
            withContext(Dispatchers.Main) {
                getView()?.setCancelSirenLoading(false)
            }
        }
    }

    /**
     * Opens the menu and acts on the result it reports. Any result other than the two handled ones
     * is ignored.
     */
    override fun onOtherEmergencyOptionsRequest() {
        getView()?.showOtherEmergencyOptionsMenu { result ->
            when (result) {
                EmergencyOverlayStatusView.OtherEmergencyOptionsResult.SIREN_DEACTIVATED -> {
                    cancelSiren()
                }

                // After a response is activated, the last known state is fetched and applied once,
                // without waiting for the stream. This call is not inside the try/catch in
                // onViewVisible, so its exceptions are not caught there.
                EmergencyOverlayStatusView.OtherEmergencyOptionsResult.EMERGENCY_RESPONSE_ACTIVATED -> {
                    getPresenterScope().launch {
                        val getLastKnownEmergencyAlarmStateInteractor =
                            GetLastKnownEmergencyAlarmStateInteractor(emergencyAlarmStateRepository)

                        updateOverlayState(getLastKnownEmergencyAlarmStateInteractor.invoke())
                    }
                }

                else -> {
                    // no-op
                }
            }
        }
    }
}
