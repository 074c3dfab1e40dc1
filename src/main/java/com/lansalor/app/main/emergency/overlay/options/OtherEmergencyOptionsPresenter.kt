/*
 * Drives the "other emergency options" menu. On bind it shows siren, call-a-friend and emergency
 * response as available, then launches coroutines that replace each one with a computed state. The
 * siren state is recomputed for every emission of the emergency alarm state flow. The
 * call-a-friend and emergency response states are computed once per bind, the latter on the IO
 * dispatcher. As the menu's action listener, the presenter turns user requests into dialogs, setup
 * navigation or a finish result, and setup requests without the needed location ids only log.
 */
package com.lansalor.app.main.emergency.overlay.options

import com.lansalor.app.main.emergency.states.EmergencyResponseStateFactory
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.app.main.emergency.states.CallAFriendState
import com.lansalor.emergencyaccess.domain.caf.GetCallFriendStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetAnySharedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.app.main.emergency.states.SirenState
import com.lansalor.emergencyaccess.domain.siren.GetSirenStateInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.presentation.fragment.EmergencyMenuView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor only stores dependencies; the three state factories below are built lazily from
 * them, so none exists until a refresh first touches it.
 */
class OtherEmergencyOptionsPresenter(
    private val userId: String,
    private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val isEmergencyResponseOfferAvailable: Boolean,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor,
    private val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor,
    private val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor,
    private val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor,
    private val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor,
    private val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor
)
    : BasePresenter<OtherEmergencyOptionsView>(),
        EmergencyMenuView.OnEmergencyMenuActionListener {

    /**
     * The trailing lambda hands the last-known alarm state interactor to the siren state
     * interactor when asked, rather than as a direct argument.
     */
    private val sirenStateFactory by lazy {
        GetSirenStateInteractor(
            hasProvisionedSirenModulesInteractor,
            hasActiveSirenInEmergencyAlarmStateInteractor
        ) {
            getLastKnownEmergencyAlarmStateInteractor
        }
    }

    private val emergencyResponseStateFactory by lazy {
        EmergencyResponseStateFactory(
            userId,
            emergencyLocationsRepository,
            isEmergencyResponseOfferAvailable
        )
    }

    /**
     * The telephony check asks the view each time it runs, so it evaluates to false whenever no
     * view is bound.
     */
    private val callFriendStateFactory by lazy {
        GetCallFriendStateInteractor(
            { view?.hasTelephonyFeature() == true },
            hasCallAFriendBoughtInteractor,
            hasCallAFriendSetUpBeenFinishedInteractor
        )
    }

    /**
     * super.bind must run first so later view? calls see the bound view. The defaults are set
     * before any coroutine starts, so the menu shows something until the computed states arrive.
     * Setting the listener routes menu taps to the handlers below.
     */
    override fun bind(view: OtherEmergencyOptionsView) {
        super.bind(view)
        view.setCallAFriendState(CallAFriendState.AVAILABLE)
        view.setSirenState(SirenState.AVAILABLE)
        view.setActionListener(this)
        // This collect keeps running for as long as presenterScope is active, and each new alarm
        // state emission refreshes the siren state.
        presenterScope.launch {
            GetEmergencyAlarmStateInteractor(emergencyAlarmStateRepository).invoke()
                .collect { emergencyAlarmState ->
                    refreshSirenState(emergencyAlarmState)
                }
        }
        // Sets the emergency response state to AVAILABLE in its own coroutine; the factory result
        // from refreshEmergencyResponseState is meant to replace it once ready.
        presenterScope.launch {
            view.setEmergencyResponseState(EmergencyResponseState.AVAILABLE)
        }
        presenterScope.launch {
            refreshCallAFriendState()
        }
        presenterScope.launch {
            refreshEmergencyResponseState()
        }
    }

    /**
     * createState runs on Dispatchers.IO, and the view is updated back in the launching
     * coroutine's context. If the view was unbound meanwhile, the result is dropped.
     */
    private suspend fun refreshEmergencyResponseState() {
        val state = withContext(Dispatchers.IO) {
            emergencyResponseStateFactory.createState()
        }
        view?.setEmergencyResponseState(state)
    }

    /**
     * Not suspending: it is called inline from the flow collector with each emitted alarm state.
     */
    private fun refreshSirenState(
        newAlarmState: EmergencyAlarmState
    ) {
        val state = sirenStateFactory.createState(newAlarmState)
        view?.setSirenState(state)
    }

    /**
     * Unlike the emergency response refresh, this runs createState in the caller's context without
     * switching dispatchers.
     */
    private suspend fun refreshCallAFriendState() {
        val state = callFriendStateFactory.createState()
        view?.setCallAFriendState(state)
    }

    /**
     * Siren activation requests are deliberately ignored by this menu.
     */
    override fun onActivateSirenRequest() {
        // do nothing
    }

    override fun onDeactivateSirenRequest() {
        view?.finish(OtherEmergencyOptionsView.Result.SIREN_DEACTIVATED)
    }

    override fun onCallAFriendRequest() {
        view?.openCallFriendDialog()
    }

    /**
     * The menu finishes only from the confirm dialog's callback. The view is re-read inside the
     * callback because it may have been unbound by the time the user confirms.
     */
    override fun onEmergencyResponseRequest(type: EmergencyResponseType) {
        view?.openEmergencyResponseConfirmDialog(type) {
            view?.finish(OtherEmergencyOptionsView.Result.EMERGENCY_RESPONSE_ACTIVATED)
        }
    }

    /**
     * Setup starts only when the cached current selected location id is non-null; otherwise it
     * just logs a warning and nothing happens.
     */
    override fun onEmergencyResponseSetupRequest() {
        val currentSelectedLocationId = GetCurrentSelectedLocationIdFromCacheInteractor(
            currentSelectedLocationIdRepository
        ).invoke()
        if (currentSelectedLocationId != null) {
            view?.startSetup(currentSelectedLocationId)
        } else {
            ArloLog.w(TAG, "Can't setUp ER. Current Selected LocationId is null")
        }
    }

    /**
     * Takes the first owned unfinished location from the cache. Both it and the current selected
     * location id must be present to continue setup; if either is missing, only an error is
     * logged.
     */
    override fun onEmergencyResponseContinueSetupRequest() {
        val location = GetOwnedNotFinishedLocationsFromCacheInteractor(
            emergencyLocationsRepository
        ).invoke().firstOrNull()
        val currentSelectedLocationId = GetCurrentSelectedLocationIdFromCacheInteractor(
            currentSelectedLocationIdRepository
        ).invoke()
        if (location != null && currentSelectedLocationId != null) {
            view?.startContinueSetup(location.id, currentSelectedLocationId)
        } else {
            ArloLog.e(TAG, "Unfinished locations not found or Current Selected LocationId is null")
        }
    }

    /**
     * The shared location lookup blocks, so it runs on Dispatchers.IO inside a coroutine. The
     * contact type passed to the view is looked up with that same location's id.
     */
    override fun onSharedEmergencyResponseSetupRequest() {
        presenterScope.launch {
            val location = withContext(Dispatchers.IO) {
                GetAnySharedLocationInteractor(emergencyLocationsRepository)
                    .executeBlocking()
            }
            val currentSelectedLocationId = GetCurrentSelectedLocationIdFromCacheInteractor(
                currentSelectedLocationIdRepository
            ).invoke()
            if (location != null && currentSelectedLocationId != null) {
                view?.startSharedUserSetup(
                    location.id,
                    currentSelectedLocationId,
                    getSharedLocationContactTypeInteractor(location.id)
                )
            } else {
                ArloLog.e(
                    TAG,
                    "Shared locations not found or Current Selected LocationId is null"
                )
            }
        }
    }

    /**
     * Tag used by the warning and error log lines in the setup handlers.
     */
    companion object {
        private const val TAG = "OtherEmergencyOptionsPresenter"
    }

}
