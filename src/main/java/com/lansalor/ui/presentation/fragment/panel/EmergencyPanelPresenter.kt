/*
 * Drives an emergency panel view by extending EmergencyPresenter, to which it hands most of its
 * constructor dependencies, and adds siren, panic, E911 and Call-a-Friend handling on top. When
 * the view becomes visible it sets whether sirens can be used and keeps that setting current as
 * device connection-state notifications arrive. startSirenListening merges the panic-state stream
 * with the location's alarm stream into a single EmergencyAction, which picks the siren widget
 * state. User actions launch coroutines in presenterScope, resolve a location, map it for the view
 * and open a confirm screen, or show an error dialog on failure. Most paths share the cached
 * current user location from getCurrentUserLocation.
 */
package com.lansalor.ui.presentation.fragment.panel

import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.getNotifications
import com.lansalor.devices.siren.domain.HasProvisionedSirenModulesOnlineInLocationInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.ui.presentation.fragment.EmergencyPresenter
import com.lansalor.ui.presentation.mapper.EmergencyLocationToEmergencyResponseLocationMapper
import com.lansalor.ui.presentation.mapper.PanicStateToEmergencyActionMapper
import com.lansalor.ui.presentation.mapper.UserLocationToEmergencyResponseLocationMapper
import com.lansalor.ui.presentation.state.EmergencyAction

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Only the constructor parameters marked private or internal are kept as fields; the rest go
 * straight to the base class. The HasActiveSiren provider is wrapped in a lambda, so the base
 * class gets its instance only when it calls that lambda. The panic-state, deactivate-sirens and
 * emergency-settings interactors are also taken from their providers at the point of use.
 */
class EmergencyPanelPresenter @Inject constructor(
    currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    callAFriendContactsRepository: CallAFriendContactsRepository,
    emergencyLocationsRepository: EmergencyLocationsRepository,
    getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor,
    getE911StateInteractor: GetE911StateInteractor,
    hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor,
    hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor,
    hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor,
    hasLocationsEnabledInteractor: HasLocationsEnabledInteractor,
    private val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor,
    private val getPanicStateInteractorProvider: Provider<GetPanicStateInteractor>,
    isE911CallActiveInteractor: IsE911CallActiveInteractor,
    private val deactivateAllSirensInteractorProvider: Provider<DeactivateAllSirensInteractor>,
    private val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor,
    private val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor,
    private val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor,
    private val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor,
    internal val getEmergencySettingsInteractorProvider: Provider<GetEmergencySettingsInteractor>,
    private val getCAFCurrentStateInteractor: GetCAFCurrentStateInteractor,
    hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor,
    getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor,
    hasActiveSirenInEmergencyAlarmStateInteractor: Provider<HasActiveSirenInEmergencyAlarmStateInteractor>,
    private val alarmIsActiveInteractor: AlarmIsActiveInteractor,
    getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor,
    isEmergencyResponseMigrationRequiredInteractor: IsEmergencyResponseMigrationRequiredInteractor,
    private val hasProvisionedSirenModulesOnlineInLocationInteractor: HasProvisionedSirenModulesOnlineInLocationInteractor,
    private val deviceNotificationManager: DeviceNotificationManager,
) : EmergencyPresenter<EmergencyPanelView>(
    currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
    emergencyAlarmStateRepository = emergencyAlarmStateRepository,
    callAFriendContactsRepository = callAFriendContactsRepository,
    emergencyLocationsRepository = emergencyLocationsRepository,
    getEmergencyResponseStateInteractor = getEmergencyResponseStateInteractor,
    getE911StateInteractor = getE911StateInteractor,
    hasProvisionedSirenModulesInteractor = hasProvisionedSirenModulesInteractor,
    hasProvisionedSirenModulesInLocationInteractor = hasProvisionedSirenModulesInLocationInteractor,
    hasCallAFriendBoughtInteractor = hasCallAFriendBoughtInteractor,
    hasLocationsEnabledInteractor = hasLocationsEnabledInteractor,
    isE911CallActiveInteractor = isE911CallActiveInteractor,
    hasCallAFriendSetUpBeenFinishedInteractor = hasCallAFriendSetUpBeenFinishedInteractor,
    getLastKnownEmergencyAlarmStateInteractor = getLastKnownEmergencyAlarmStateInteractor,
    hasActiveSirenInEmergencyAlarmStateInteractor = { hasActiveSirenInEmergencyAlarmStateInteractor.get() },
    getSharedLocationContactTypeInteractor = getSharedLocationContactTypeInteractor,
    isEmergencyResponseMigrationRequiredInteractor = isEmergencyResponseMigrationRequiredInteractor,
) {

    // The whole body runs in one launched coroutine, so the first siren-enabled update happens
    // before notification collection starts. If no user location is cached, requireNotNull throws
    // IllegalArgumentException, which this method does not catch.
    override fun onViewVisible() {
        super.onViewVisible()

        presenterScope.launch {
            val locationId = getCurrentUserLocation()?.locationId
            view?.setSirensEnabled(hasProvisionedSirenModulesOnlineInLocationInteractor(requireNotNull(locationId)))

            // collect suspends for as long as the notification stream stays open, so the
            // siren-enabled flag is recomputed on every notification until presenterScope is
            // cancelled.
            deviceNotificationManager.getNotifications().collect { notification ->
                onIBSNotification(notification)
            }
        }
    }

    // Only connection-state notifications trigger a recheck. A null notification or any other type
    // leaves the view unchanged, because the safe call makes the comparison false.
    internal suspend fun onIBSNotification(notification: IBSNotification?) {
        if (notification?.type == IBSNotification.NotificationType.connectionState) {
            val locationId = getCurrentUserLocation()?.locationId
            view?.setSirensEnabled(hasProvisionedSirenModulesOnlineInLocationInteractor(requireNotNull(locationId)))
        }
    }

    // Shows a loading state, switches off every siren returned by
    // getActivatesAlarmSirensIdInteractor, and then shows the audible-emergency scenario. Any
    // failure clears the loading state and opens an error dialog.
    fun deactivateSiren() {
        presenterScope.launch {
            try {
                view?.setSirenLoading(true)

                // The view's audible-emergency type is read before the sirens are switched off.
                // The scenario shown afterwards falls back to SIREN if the view is gone or reports
                // null.
                val audibleEmergencyType = view?.getAudibleEmergencyType()
                val sirenIds = getActivatesAlarmSirensIdInteractor.invoke()
                deactivateAllSirensInteractorProvider.get().invoke(sirenIds)

                view?.showAudibleEmergencyScenario(
                    true,
                    audibleEmergencyType ?: EmergencyAction.SIREN,
                )

                view?.setSirenLoading(false)
            } catch (t: Throwable) {
                // Loading is cleared on the error path as well as the success path, so a failed
                // deactivation does not leave the view stuck in loading.
                view?.setSirenLoading(false)
                view?.showErrorDialog()
            }
        }
    }

    // Unlike the siren flows, this uses the currently selected emergency location, not the cached
    // user location. It converts it with the emergency-location mapper before opening the confirm
    // screen.
    fun startConfirmScreen(emergencyAction: EmergencyAction) {
        presenterScope.launch {
            try {
                val location = getCurrentSelectedLocationInteractor()
                val emergencyResponseLocation = EmergencyLocationToEmergencyResponseLocationMapper().invoke(location)
                view?.startConfirmScreen(emergencyAction, emergencyResponseLocation)
            } catch (t: Throwable) {
                view?.showErrorDialog()
            }
        }
    }

    // Opens the confirm screen only when a user location is cached and that location has
    // provisioned siren modules online. Otherwise the call ends without any feedback to the view.
    fun startSirenConfirmationScreen(emergencyAction: EmergencyAction) {
        presenterScope.launch {
            try {
                val location = getCurrentUserLocation()
                if (location != null && hasProvisionedSirenModulesOnlineInLocationInteractor(location.locationId)) {
                    view?.startConfirmScreen(
                        emergencyAction,
                        UserLocationToEmergencyResponseLocationMapper().invoke(location),
                    )
                }
            } catch (t: Throwable) {
                view?.showErrorDialog()
            }
        }
    }

    // Returns without touching the view when no user location is cached. combine emits only after
    // both streams have produced a value, then again whenever either one emits.
    override suspend fun startSirenListening() {
        try {
            val locationId = getCurrentUserLocation()?.locationId ?: return

            getPanicStateInteractorProvider.get().invoke().combine(
                getAlarmsForLocationInteractor(locationId),
            ) { panicState, alarmsForLocationResponse ->
                combinePanicSirenAndAlarmSiren(alarmsForLocationResponse.alarms, panicState)
            }.collect { emergencyAction ->
                val settings = getEmergencySettingsInteractorProvider.get().invoke()
                // Emergency settings are reloaded on each emission. HIDDEN applies only when no
                // siren devices are enabled and nothing is active. For example, an active siren
                // alarm with no enabled devices still yields ACTIVE with SIREN. A null action or
                // any action other than PANIC or SIREN yields AVAILABLE.
                if (settings.sirensSettings.enabledSirenDevices.isEmpty() && emergencyAction == null) {
                    view?.setAudibleEmergencyScenarioState(SirenState.HIDDEN, EmergencyAction.SIREN)
                } else when (emergencyAction) {
                    EmergencyAction.PANIC -> view?.setAudibleEmergencyScenarioState(SirenState.ACTIVE, EmergencyAction.PANIC)
                    EmergencyAction.SIREN -> view?.setAudibleEmergencyScenarioState(SirenState.ACTIVE, EmergencyAction.SIREN)
                    else -> view?.setAudibleEmergencyScenarioState(SirenState.AVAILABLE, EmergencyAction.SIREN)
                }
            }
        } catch (t: Throwable) {
            // Cancellation is rethrown so that stopping the collection when the scope ends is not
            // reported to the user as an error.
            if (t is CancellationException) throw t
            view?.showErrorDialog()
        }
    }

    /**
     * Central method for interpreting Panic and Alarm data.
     * Only Panic and active Siren alarms are taken into account.
     *
     * @param alarmsForLocation list of Alarms for the location
     * @param panicState state of the Panic feature
     */
    private fun combinePanicSirenAndAlarmSiren(
        alarmsForLocation: List<Alarm>,
        panicState: PanicState,
    ): EmergencyAction? =
        // a single active Siren alarm is enough to report SIREN
        alarmsForLocation.filter { it is Alarm.Siren && alarmIsActiveInteractor(it) }.let { activeSirenAlarm ->
            when {
                // Panic takes precedence over siren alarms, but only while it has not expired. If
                // expirationTime is 1000 ms earlier than the current time, this branch is skipped
                // and the siren-alarm check decides.
                panicState.audibleEmergency is AudibleEmergency.Active && panicState.expirationTime > System.currentTimeMillis() ->
                    PanicStateToEmergencyActionMapper().invoke(panicState)
                // Alarms reach this list only if they are Alarm.Siren and alarmIsActiveInteractor
                // accepts them, so inactive sirens and other alarm kinds never produce SIREN.
                activeSirenAlarm.isNotEmpty() ->
                    EmergencyAction.SIREN
                else ->
                    null
            }
        }

    // Runs synchronously, without a coroutine or catch block. A null location id from
    // getUserLocationId throws IllegalArgumentException straight to the caller instead of showing
    // an error dialog.
    fun openE911SignUp() {
        view?.openE911SignUp(getUserLocationId() ?: throw IllegalArgumentException("Required value was null."))
    }

    // A missing location id is thrown inside the try block here, so it leads to the error dialog
    // and not to a crash.
    fun startE911Confirmation() {
        presenterScope.launch {
            try {
                // The E911 emergency location is looked up by the user location id, rather than
                // taken from the current selection used by startConfirmScreen.
                val location = getCurrentE911SelectedEmergencyLocationInteractor(
                    getUserLocationId() ?: throw IllegalArgumentException("Required value was null."),
                )
                val emergencyResponseLocation = EmergencyLocationToEmergencyResponseLocationMapper().invoke(location)
                // The action is always E911, whatever action other flows may be showing.
                view?.startConfirmScreen(EmergencyAction.E911, emergencyResponseLocation)
            } catch (t: Throwable) {
                view?.showErrorDialog()
            }
        }
    }

    // hasTelephonyFeature is false when the view is detached, because the comparison with true
    // turns a null result into false. A missing cached location fails requireNotNull inside the
    // try block and ends in the error dialog.
    override suspend fun refreshCallAFriendState() {
        try {
            val locationId = getCurrentUserLocation()?.locationId
            val callAFriendState = getCAFCurrentStateInteractor(
                hasTelephonyFeature = view?.hasTelephonyFeature() == true,
                locationId = requireNotNull(locationId),
            )
            view?.setCallAFriendState(callAFriendState)
        } catch (t: Throwable) {
            view?.showErrorDialog()
        }
    }

    // Single source of the cached user location for the siren, notification and Call-a-Friend
    // paths. A null result means no location is cached, and each caller handles that case in its
    // own way.
    private suspend fun getCurrentUserLocation(): UserLocation? {
        return getCurrentSelectedUserLocationFromCacheInteractor()
    }
}
