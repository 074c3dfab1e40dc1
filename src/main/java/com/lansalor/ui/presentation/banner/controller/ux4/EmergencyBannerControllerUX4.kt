/*
 * Drives an emergency banner from the panic state and the alarm list of the user's location, which
 * are combined into one EmergencyAlarm once the banner view is attached. Each combined value is
 * posted to the view, cached in lastEmergencyAlarm and passed to updateBannerState, which picks
 * one service to show in this order: audible panic, emergency-response alarm, audible siren, then
 * the newest active alarm. The choice is kept in currentSelectedAlarmId and
 * currentSelectedAlarmTimeStamp, and shouldShowBanner reads the timestamp. When nothing is active
 * but something was selected, a cancellable job shows the deactivated state for
 * delayBeforeDeleteDeactivatedAlarmMillis and then clears the selection and hides the banner. A
 * new activation cancels that job.
 */
package com.lansalor.ui.presentation.banner.controller.ux4

import androidx.annotation.VisibleForTesting
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarm
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.banner.controller.GetDeviceNameCallback
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class EmergencyBannerControllerUX4(
    private val getEmergencyAlarmStateInteractor: GetAlarmsForLocationInteractor,
    private val getPanicStateInteractorProvider: (locationId: String) -> GetPanicStateInteractor,
    private val userLocationId: String,
    val emergencyBanner: EmergencyBannerView,
    private val getDeviceNameCallback: GetDeviceNameCallback,
    onNavigateToEmergencyScreen: () -> Unit,
) : EmergencyBannerController(emergencyBanner, onNavigateToEmergencyScreen) {
    /**
     * Holds the shown alarm's id or one of the two panic constants, and is null when nothing is
     * selected.
     */
    private var currentSelectedAlarmId: String? = null
    // -1 means no alarm selected
    private var currentSelectedAlarmTimeStamp: Long = INACTIVE_TIMESTAMP
    /**
     * Latest combined value, replayed by refreshLastEmergencyState.
     */
    @VisibleForTesting
    internal var lastEmergencyAlarm: EmergencyAlarm? = null
    /**
     * Pending deactivated-state display, cancelled when a service activates again or a newer
     * deactivation starts.
     */
    private var deactivatedResetJob: Job? = null

    override fun shouldShowBanner(): Boolean {
        // Stays true during the deactivated delay, until resetSelectedAlarmAndHideBanner clears
        // the timestamp.
        return currentSelectedAlarmTimeStamp != INACTIVE_TIMESTAMP
    }

    override fun onEmergencyBannerAttachedToWindow() {
        controllerScope.launch {
            // combine emits on every emission of either flow, but only after both flows have
            // emitted at least once.
            getPanicStateInteractorProvider.invoke(userLocationId).invoke()
                .combine<PanicState?, EmergencyAlarmState, EmergencyAlarm>(
                    getEmergencyAlarmStateInteractor.invoke(userLocationId)
                ) { panicState: PanicState?, emergencyAlarms: EmergencyAlarmState ->
                    EmergencyAlarm(emergencyAlarms.alarms, panicState)
                }.collect { alarm ->
                    emergencyBanner.getView().post {
                        // Posting to the view runs the cache write and the banner update in the
                        // view's message queue, not on the collecting coroutine.
                        lastEmergencyAlarm = alarm
                        updateBannerState(alarm)
                    }
                }
        }
    }

    @VisibleForTesting
    internal fun updateBannerState(emergencyAlarm: EmergencyAlarm) {
        if (isBannerEnabled.not()) return
        val activatedAlarm = emergencyAlarm.alarms.getActivatedAlarm()
        val activatedPanic = emergencyAlarm.panicState.getActivatedPanic()
        // A device name is looked up only when exactly one alarm is active; with two active alarms
        // the name is null.
        val singleActiveSiren = if(emergencyAlarm.alarms.isSingleAlarmActive()) {
            activatedAlarm?.id?.let { getDeviceNameCallback.getDeviceNameByUniqueId(it) }
        } else {
            null
        }
        // A non-null timestamp means a service is now shown, so a pending deactivation must not
        // hide the banner later.
        showActivatedServices(activatedAlarm, activatedPanic, singleActiveSiren)?.let {
            deactivatedResetJob?.cancel()
            deactivatedResetJob = null
            currentSelectedAlarmTimeStamp = it
            return
        }
        hideActivatedServices(emergencyAlarm.alarms, emergencyAlarm.panicState)
    }

    private fun hideActivatedServices(alarms: List<Alarm>, panicState: PanicState?) {
        // The deactivated phase runs only if something was selected; otherwise the banner is
        // simply hidden.
        if (currentSelectedAlarmTimeStamp != INACTIVE_TIMESTAMP &&
            currentSelectedAlarmId != null
        ) {
            // Show the deactivated state for a while before hiding the banner
            deactivatedResetJob?.cancel()
            deactivatedResetJob = controllerScope.launch {
                // A panic selection whose expiration lies ahead means the panic was turned off
                // rather than expired.
                if (isActivatedPanicState().not()) {
                    // A selected alarm still in the list is shown with its own inactive state; a
                    // panic constant id normally misses and gets the generic deactivated view.
                    val selectedAlarm = alarms.find { it.id == currentSelectedAlarmId }
                    if (selectedAlarm != null) {
                        emergencyBanner.updateBannerState(selectedAlarm)
                    } else {
                        emergencyBanner.showDeactivatePanicState()
                    }
                    delay(delayBeforeDeleteDeactivatedAlarmMillis)
                    resetSelectedAlarmAndHideBanner()
                } else {
                    emergencyBanner.showDeactivatePanicState()
                    delay(delayBeforeDeleteDeactivatedAlarmMillis)
                    resetSelectedAlarmAndHideBanner()
                    refreshLastEmergencyState()
                }
            }
            return
        }
        emergencyBanner.hide()
    }

    private fun resetSelectedAlarmAndHideBanner() {
        currentSelectedAlarmTimeStamp = INACTIVE_TIMESTAMP
        currentSelectedAlarmId = null
        emergencyBanner.hide()
    }

    override fun refreshLastEmergencyState() {
        lastEmergencyAlarm?.let {
            updateBannerState(it)
        }
    }

    /**
     * If succeed to select alarm and show the banner, return its timestamp
     * (the expiration time for a panic state, the last updated timestamp for an alarm)
     * If fail to select alarm and show the banner, return null
     */
    private fun showActivatedServices(
        activatedAlarm: Alarm?,
        activatedPanicState: PanicState?,
        singleActiveSiren: String? = null
    ): Long? {
        // The cast holds because getActivatedPanic returns only states whose audibleEmergency is
        // Active.
        if (activatedPanicState != null &&
            (activatedPanicState.audibleEmergency as AudibleEmergency.Active).type == AudibleEmergencyType.Panic
        ) {
            emergencyBanner.show()
            emergencyBanner.updateBannerState(
                panicState = activatedPanicState,
                singleActiveSiren = singleActiveSiren
            )
            currentSelectedAlarmId = PANIC_API_PANIC_ID
            return activatedPanicState.expirationTime
        }
        // An emergency-response alarm outranks an audible siren panic state.
        when (activatedAlarm) {
            is Alarm.EmergencyResponse -> {
                emergencyBanner.show()
                emergencyBanner.updateBannerState(
                    alarm = activatedAlarm,
                    singleActiveSiren = singleActiveSiren
                )
                currentSelectedAlarmId = activatedAlarm.id
                return activatedAlarm.lastUpdateTimestamp
            }

            else -> {}
        }
        if (activatedPanicState != null &&
            (activatedPanicState.audibleEmergency as AudibleEmergency.Active).type == AudibleEmergencyType.Siren
        ) {
            emergencyBanner.show()
            // No device name is passed for a siren panic.
            emergencyBanner.updateBannerState(panicState = activatedPanicState)
            currentSelectedAlarmId = PANIC_API_SIREN_ID
            return activatedPanicState.expirationTime
        }
        // A plain alarm does not replace a selected panic that has not yet expired. The resulting
        // null then starts the deactivated phase.
        if (activatedAlarm != null && !isActivatedPanicState()) {
            emergencyBanner.show()
            emergencyBanner.updateBannerState(alarm = activatedAlarm, singleActiveSiren = singleActiveSiren)
            currentSelectedAlarmId = activatedAlarm.id
            return activatedAlarm.lastUpdateTimestamp
        }
        return null
    }

    /**
     * Picks the most recently updated active alarm. For example, active alarms stamped 100 and 250
     * yield the one at 250, and no active alarm yields null.
     */
    private fun List<Alarm>.getActivatedAlarm(): Alarm? {
        return filter { alarm -> AlarmIsActiveInteractor().invoke(alarm) }
            .maxByOrNull { it.lastUpdateTimestamp }
    }

    private fun List<Alarm>.isSingleAlarmActive(): Boolean {
        val activeAlarms = filter { alarm -> AlarmIsActiveInteractor().invoke(alarm) }
        return activeAlarms.size == 1
    }

    private fun PanicState?.getActivatedPanic(): PanicState? {
        // Expiry is inclusive: an expirationTime equal to the current time counts as expired.
        if (this == null ||
            this.audibleEmergency !is AudibleEmergency.Active ||
            expirationTime <= System.currentTimeMillis()
        ) {
            return null
        }
        return this
    }

    private fun isActivatedPanicState(): Boolean {
        // Compares the stored expiration of the selected panic with the current time.
        return currentSelectedAlarmId == PANIC_API_PANIC_ID &&
                currentSelectedAlarmTimeStamp > System.currentTimeMillis()
    }

    companion object {
        // -1 means no alarm selected
        private const val INACTIVE_TIMESTAMP = -1L

        /**
         * These ids stand in for alarm ids when a panic state is selected. hideActivatedServices
         * searches for them in the alarm list.
         */
        private const val PANIC_API_SIREN_ID = "panic_api_siren_id"
        private const val PANIC_API_PANIC_ID = "panic_api_panic_id"
    }
}
