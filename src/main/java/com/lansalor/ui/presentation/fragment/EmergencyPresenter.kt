/*
 * Drives the emergency menu: it pushes siren, call-a-friend, emergency response and E911 states
 * into an EmergencyView and turns the view's menu actions into dialogs, setup flows or siren
 * deactivation. bind registers the presenter as the view's action listener. Each time the view
 * becomes visible, refreshStates launches separate coroutines in the presenter scope for siren,
 * call-a-friend and emergency response, and runs the E911 refresh directly. Siren state stays
 * live: one alarm-state collection is held in sirenListeningJob and replaced on every refresh,
 * while visibleJob holds the visibility-driven refresh. Setup actions that need the cached
 * selected location id log an error or warning instead of navigating when it is null.
 */
package com.lansalor.ui.presentation.fragment

import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.FailureChangeSirenStateResult
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.caf.GetCallFriendStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetAnySharedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetLocationSirenStateInteractor
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.emergencyaccess.domain.siren.GetSirenStateInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect

/**
 * Open, with protected dependencies, so subclasses can override refreshCallAFriendState and
 * startSirenListening. hasActiveSirenInEmergencyAlarmStateInteractor is a factory, not an
 * instance: each of the two lazy siren interactors below calls it once when first built.
 */
open class EmergencyPresenter<V: EmergencyView>(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    protected val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    private val callAFriendContactsRepository: CallAFriendContactsRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor,
    private val getE911StateInteractor: GetE911StateInteractor,
    private val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor,
    private val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor,
    private val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor,
    private val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor,
    private val isE911CallActiveInteractor: IsE911CallActiveInteractor,
    private val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor,
    protected val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor,
    private val hasActiveSirenInEmergencyAlarmStateInteractor: () -> HasActiveSirenInEmergencyAlarmStateInteractor,
    private val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor,
    private val isEmergencyResponseMigrationRequiredInteractor: IsEmergencyResponseMigrationRequiredInteractor,
) : BasePresenter<V>(),
   EmergencyMenuView.OnEmergencyMenuActionListener {

    companion object {
        private const val TAG = "EmergencyPresenter"
    }

    // Built on the first siren refresh while locations are disabled. The trailing lambda hands
    // over the last-known alarm state interactor rather than a state value.
    private val sirenStateInteractor: GetSirenStateInteractor by lazy {
        GetSirenStateInteractor(
            hasProvisionedSirenModulesInteractor,
            hasActiveSirenInEmergencyAlarmStateInteractor(),
        ) {
            getLastKnownEmergencyAlarmStateInteractor
        }
    }

    // Used instead of sirenStateInteractor when hasLocationsEnabledInteractor returns true, so
    // siren state is computed for the cached selected location id.
    private val locationSirenStateInteractor: GetLocationSirenStateInteractor by lazy {
        GetLocationSirenStateInteractor(
            hasProvisionedSirenModulesInLocationInteractor,
            getLastKnownEmergencyAlarmStateInteractor,
            hasActiveSirenInEmergencyAlarmStateInteractor(),
        )
    }

    // The telephony check reads view each time it runs, so it yields false whenever no view is
    // bound.
    private val callFriendStateInteractor: GetCallFriendStateInteractor by lazy {
        GetCallFriendStateInteractor(
            { view?.hasTelephonyFeature() == true },
            hasCallAFriendBoughtInteractor,
            hasCallAFriendSetUpBeenFinishedInteractor,
        )
    }

    // Both jobs are cancelled before being replaced so that at most one visibility refresh and one
    // alarm-state collector run at a time.
    private var visibleJob: Job? = null
    private var sirenListeningJob: Job? = null

    override fun bind(view: V) {
        super.bind(view)
        // From here on the view routes menu actions to the overrides in this presenter.
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Under UX4 every emitted selected-location id triggers a full refresh; otherwise states
        // are refreshed once per visibility. The collection of an earlier visibility is cancelled.
        visibleJob?.cancel()
        visibleJob = getPresenterScope().launch {
            if (IsUx4EnabledInteractor().invoke()) {
                GetCurrentSelectedLocationIdInteractor(currentSelectedLocationIdRepository).invoke()
                    .collect {
                        refreshStates()
                    }
            } else {
                refreshStates()
            }
        }
    }

    // The query runs on the IO dispatcher; the result is applied to the view only after
    // withContext returns to the presenter scope's context.
    private suspend fun refreshEmergencyResponseState() {
        withContext(Dispatchers.IO) {
            getEmergencyResponseStateInteractor()
        }.let {
            view?.setEmergencyResponseState(it)
        }
    }

    // Entry point for pushed alarm states from startSirenListening. With locations enabled the
    // state is scoped to the cached location id, which may be null.
    fun refreshSirenState(newAlarmState: EmergencyAlarmState) {
        val sirenState = if (hasLocationsEnabledInteractor()) {
            locationSirenStateInteractor.createState(getUserLocationId(), newAlarmState)
        } else {
            sirenStateInteractor.createState(newAlarmState)
        }
        view?.setSirenState(sirenState)
    }

    // Variant without a new alarm state, so the interactors fall back to the last-known state;
    // used around siren deactivation.
    private fun refreshSirenState() {
        val sirenState = if (hasLocationsEnabledInteractor()) {
            locationSirenStateInteractor.createState(getUserLocationId())
        } else {
            sirenStateInteractor.createState()
        }
        view?.setSirenState(sirenState)
    }

    // Open and suspending so subclasses can change how the call-a-friend state is produced;
    // refreshStates runs it in its own coroutine.
    protected open suspend fun refreshCallAFriendState() {
        callFriendStateInteractor.createState().let {
            view?.setCallAFriendState(it)
        }
    }

    override fun onE911Request() {
        view?.openE911Dialog(getUserLocationId())
    }

    override fun onE911SignUpRequest() {
        view?.openE911SignUp(getUserLocationId())
    }

    override fun onCallAFriendRequest() {
        view?.openCallFriendDialog()
    }

    override fun onEmergencyResponseRequest(type: EmergencyResponseType) {
        // The callback runs only on confirmation: the emergency overlay is shown first, then the
        // screen is finished.
        view?.openEmergencyResponseConfirmDialog(type) {
            view?.showEmergencyOverlay()
            view?.finish()
        }
    }

    override fun onActivateSirenRequest() {
        view?.openSirenConfirmDialog {
            view?.showEmergencyOverlay()
            view?.finish()
        }
    }

    override fun onDeactivateSirenRequest() {
        // Sirens are refreshed before and after the deactivation call. The final refresh runs
        // whether the result is a failure, a success or a thrown error, because failures are only
        // logged.
        getPresenterScope().launch {
            refreshSirenState()
            try {
                val result = LegacyDeactivateAllSirensInteractor(emergencyAlarmStateRepository).invoke()

                if (result is FailureChangeSirenStateResult) {
                    // Each failed siren becomes one string and toString joins them into a
                    // bracketed, comma-separated list, so two failed sirens give a single message
                    // with two entries.
                    val errorMessage = result.exceptions.map { entry ->
                        "Siren unique id: ${entry.key}. \n Exception: ${entry.value}"
                    }.toString()

                    ArloLog.w(TAG, "Couldn't deactivate sirens. Exceptions: \n $errorMessage")
                }
            } catch (tr: Throwable) {
                ArloLog.e(TAG, "Couldn't deactivate sirens", tr)
            }
            refreshSirenState()
        }
    }

    override fun onEmergencyResponseSetupRequest() {
        // The migration check comes first, so a required migration shows the upgrade dialog even
        // when UX4 is enabled.
        if(isEmergencyResponseMigrationRequiredInteractor()) {
            view?.showUpgradeDialogForER()

        } else if (IsUx4EnabledInteractor().invoke()) {
            onEmergencyResponseRequestUX4()
        } else {
            onEmergencyResponseSetupRequestUX3()
        }
    }

    override fun onUpgradeToContinueDialogShown() {
        view?.startUserMigration()
    }

    // The UX3 flow starts without a location id, unlike the UX4 and continue-setup flows.
    private fun onEmergencyResponseSetupRequestUX3() {
        view?.startSetupUX3()
    }

    private fun onEmergencyResponseRequestUX4() {
        // The cache is read again for the argument; requireNotNull turns the nullable id into a
        // non-null one.
        if (getUserLocationId() != null) {
            view?.startSetup(requireNotNull(getUserLocationId()))
        } else {
            ArloLog.w(TAG, "Can't setUp ER. Current Selected LocationId is null")
        }
    }

    override fun onEmergencyResponseContinueSetupRequest() {
        // Only the first owned unfinished location from the cache is continued. An empty list, or
        // a null selected location id, ends in an error log and no navigation.
        val firstNotFinishedLocation = GetOwnedNotFinishedLocationsFromCacheInteractor(emergencyLocationsRepository).invoke()
            .firstOrNull()

        if (firstNotFinishedLocation != null && getUserLocationId() != null) {
            view?.startContinueSetup(firstNotFinishedLocation.id, requireNotNull(getUserLocationId()))
        } else {
            ArloLog.e(TAG, "Unfinished locations not found or Current Selected LocationId is null")
        }
    }

    override fun onSharedEmergencyResponseSetupRequest() {
        getPresenterScope().launch {
            // executeBlocking is moved to the IO dispatcher so the blocking lookup does not run on
            // the presenter scope's dispatcher.
            val mySharedLocation = withContext(Dispatchers.IO) {
                GetAnySharedLocationInteractor(emergencyLocationsRepository).executeBlocking()
            }

            if (mySharedLocation != null && getUserLocationId() != null) {
                // The contact type is looked up for the same shared location id that is passed as
                // the first argument.
                view?.startSharedUserSetup(
                    mySharedLocation.id,
                    requireNotNull(getUserLocationId()),
                    getSharedLocationContactTypeInteractor(mySharedLocation.id),
                )
            } else {
                ArloLog.e(TAG, "Shared locations not found or Current Selected LocationId is null")
            }
        }
    }

    // Reads the cached id synchronously on every call; callers must handle null.
    protected fun getUserLocationId() = GetCurrentSelectedLocationIdFromCacheInteractor(currentSelectedLocationIdRepository).invoke()

    // Only the siren collector is restarted through a stored job. The call-a-friend and emergency
    // response refreshes are not tracked, so they can finish in any order. The E911 state is set
    // synchronously on the calling thread before this method returns.
    fun refreshStates() {
        sirenListeningJob?.cancel()
        sirenListeningJob = getPresenterScope().launch {
            startSirenListening()
        }

        getPresenterScope().launch {
            refreshCallAFriendState()
        }

        getPresenterScope().launch {
            refreshEmergencyResponseState()
        }

        refresh911State()
    }

    protected open suspend fun startSirenListening() {
        // The collect below keeps running in refreshStates' job until the next refresh cancels it.
        GetEmergencyAlarmStateInteractor(emergencyAlarmStateRepository).invoke()
            .collect { refreshSirenState(it) }
    }

    // Both interactors are called synchronously, and their results are passed together so the view
    // gets the E911 state and whether a call is active in one update.
    fun refresh911State() {
        view?.setE911State(
            getE911StateInteractor(),
            isE911CallActiveInteractor()
        )
    }
}
