/*
 * Drives the emergency response screen: while the view is visible, it merges the panic state
 * stream with the alarm state stream for the cached selected location and pushes the resulting
 * list of emergency actions to the view. Each combined emission keeps only active alarms, maps
 * them to actions, appends one siren action chosen from panic or alarm sirens, drops nulls and
 * reverses the order. Becoming invisible cancels every child coroutine of presenterScope, so
 * collection restarts only on the next onViewVisible. The two navigation callbacks resolve the
 * current location first and show an error dialog if that fails.
 */
package com.lansalor.ui.presentation.fragment.response.wrapper

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.presentation.mapper.AlarmToEmergencyActionMapper
import com.lansalor.ui.presentation.mapper.EmergencyLocationToEmergencyResponseLocationMapper
import com.lansalor.ui.presentation.mapper.PanicStateToEmergencyActionMapper
import com.lansalor.ui.presentation.state.EmergencyAction
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmergencyResponseFlowPresenter @Inject constructor(
    private val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor,
    private val getCurrentSelectedLocation: GetCurrentSelectedLocationInteractor,
    private val getPanicStateInteractorProvider: Provider<GetPanicStateInteractor>,
    private val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor,
    internal val alarmIsActiveInteractor: AlarmIsActiveInteractor
) : BasePresenter<EmergencyResponseFlowView>(), EmergencyResponseFlowView.ActionListener {
    override fun bind(view: EmergencyResponseFlowView) {
        super.bind(view)
        // The view calls back into startConfirmScreen and startActivatedScreen through this
        // listener.
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        presenterScope.launch {
            try {
                // A missing cached location or locationId means no flow is collected, and the view
                // is never sent activated services.
                val currentLocation = getCurrentSelectedUserLocationFromCacheInteractor()?.locationId
                currentLocation?.let {
                    // The panic interactor is obtained through the Provider on each visibility
                    // change instead of being held as a field.
                    val panicFlow = getPanicStateInteractorProvider.get().invoke()
                    val alarmFlow = getAlarmsForLocationInteractor.invoke(currentLocation)
                    // Suspends for as long as both flows keep running; an exception from either
                    // flow ends collection and lands in the catch below, where it is only logged.
                    updateActivatedServices(panicFlow, alarmFlow)
                }
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Combine Panic and Alarm API Error", e)
            }
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Cancels the combine collection and any pending navigation lookup but leaves
        // presenterScope itself usable for the next launch.
        presenterScope.coroutineContext.cancelChildren()
    }

    private suspend fun updateActivatedServices(panicFlow: Flow<PanicState>, alarmFlow: Flow<EmergencyAlarmState>) {
        // combine emits only after each flow has produced a value, then re-runs on every new value
        // from either, pairing it with the latest value of the other.
        panicFlow.combine(alarmFlow) { panicState, alarmsStates ->
            val responseScreenAlarms = filterEmergencyResponseAlarms(alarmsStates.alarms)
            val panicSirenAndAlarmSiren = combinePanicSirenAndAlarmSiren(alarmsStates.alarms, panicState)
            // Example: active alarm actions [A, B] plus siren action S give [A, B, S], and the
            // view receives [S, B, A]; if the siren result is null, the view receives [B, A].
            responseScreenAlarms.plus(panicSirenAndAlarmSiren)
                .filterNotNull()
                .reversed()
        }.collect { alarmsState ->
            view?.setActivatedServices(alarmsState)
        }
    }

    override fun startConfirmScreen(emergencyAction: EmergencyAction) {
        presenterScope.launch {
            try {
                // A failed location lookup or mapping shows the error dialog instead of
                // navigating.
                val location = EmergencyLocationToEmergencyResponseLocationMapper().invoke(
                    getCurrentSelectedLocation()
                )
                view?.startSirenConfirmScreen(
                    emergencyAction,
                    location
                )
            } catch (e: Throwable) {
                view?.showErrorDialog()
            }
        }
    }

    override fun startActivatedScreen(emergencyAction: EmergencyAction) {
        presenterScope.launch {
            try {
                val location = EmergencyLocationToEmergencyResponseLocationMapper().invoke(
                    getCurrentSelectedLocation()
                )
                view?.startActivatedScreen(
                    emergencyAction,
                    location
                )
            } catch (e: Throwable) {
                view?.showErrorDialog()
            }
        }
    }

    private suspend fun filterEmergencyResponseAlarms(alarms: List<Alarm>) =
        withContext(Dispatchers.Default) {
            // Filtering and mapping run on Dispatchers.Default, and only alarms the interactor
            // reports as active reach the mapper.
            val mappedAlarmToEmergencies = alarms.filter { alarmIsActiveInteractor(it) }
            AlarmToEmergencyActionMapper().invoke(mappedAlarmToEmergencies)
        }


    // An active, unexpired audible panic takes precedence over an active alarm siren.
    private fun combinePanicSirenAndAlarmSiren(alarms: List<Alarm>, panic: PanicState): EmergencyAction? {
        // Picks the active Siren alarm with the largest lastUpdateTimestamp, although below only
        // whether one exists matters.
        val newestAlarm = alarms.filter { it is Alarm.Siren && alarmIsActiveInteractor(it) }
            .maxByOrNull { it.lastUpdateTimestamp }

        return when {
            // An expirationTime equal to the current time counts as expired, so the alarm siren
            // applies if one exists.
            panic.audibleEmergency is AudibleEmergency.Active
                    && panic.expirationTime > System.currentTimeMillis() ->
                PanicStateToEmergencyActionMapper().invoke(panic)
            newestAlarm != null ->  EmergencyAction.SIREN
            else -> null
        }
    }
}
