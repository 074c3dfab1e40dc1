/*
 * Drives the emergency screen by binding to an EmergencyView, registering itself as that view's
 * menu action listener, and pushing siren, call-a-friend and direct dispatch states into it each
 * time the view becomes visible. Each state comes from a lazily built factory and reaches the view
 * through a setter, with getView() re-read at each use so a missing view turns the update into a
 * no-op. Menu actions open confirmation dialogs or setup screens. Siren deactivation runs in the
 * presenter scope and logs any failures. The alarm-state collector is kept in a field so the next
 * refresh can cancel it.
 */
package com.lansalor.app.main.emergency

import com.lansalor.app.main.emergency.states.CallFriendStateFactory
import com.lansalor.app.main.emergency.states.DirectDispatchStateFactory
import com.lansalor.app.main.emergency.states.SirenStateFactory
import com.lansalor.app.utils.mvp.BasePresenter
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.DirectDispatchType
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.FailureChangeSirenStateResult
import com.lansalor.emergencyaccess.domain.location.GetAnySharedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetOwnedNotFinishedLocationsFromCacheInteractor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmergencyPresenter(
    private val userId: String,
    private val emergencyAlarmStateRepository: EmergencyAlarmStateRepository,
    private val callAFriendContactsRepository: CallAFriendContactsRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val isDirectDispatchOfferAvailable: Boolean
) :
    BasePresenter<EmergencyView>(),
    EmergencyMenuView.OnEmergencyMenuActionListener {

    /**
     * Factories are built on first access, which is the first refresh after the view becomes
     * visible, not construction time.
     */
    private val sirenStateFactory: SirenStateFactory by lazy {
        SirenStateFactory(emergencyAlarmStateRepository)
    }

    private val directDispatchStateFactory: DirectDispatchStateFactory by lazy {
        DirectDispatchStateFactory(userId, emergencyLocationsRepository, isDirectDispatchOfferAvailable)
    }

    private val callFriendStateFactory: CallFriendStateFactory by lazy {
        // Passed as a lambda so the factory reads the current view whenever it checks; with no
        // view bound, null == true gives false.
        CallFriendStateFactory({ getView()?.hasTelephonyFeature() == true }, callAFriendContactsRepository)
    }

    /**
     * Null until the first refresh; afterwards it holds the live alarm-state collector.
     */
    private var alarmStateJob: Job? = null

    override fun bind(view: EmergencyView) {
        super.bind(view)
        // Routes menu taps from the view to the on...Request overrides below.
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refreshStates()
    }

    private suspend fun refreshDirectDispatchState() {
        // withContext returns to the caller's dispatcher afterwards, so setDirectDispatchState
        // runs back in the presenter scope's context rather than on IO.
        val getStateJob = withContext(Dispatchers.IO) {
            // Build the state off the main thread
            directDispatchStateFactory.createState()
        }

        getView()?.setDirectDispatchState(getStateJob)
    }

    /**
     * Takes a state already emitted by the alarm-state flow, whereas the private overload below
     * lets the factory build the state without one.
     */
    fun refreshSirenState(newAlarmState: EmergencyAlarmState) {
        getView()?.setSirenState(sirenStateFactory.createState(newAlarmState))
    }

    private fun refreshSirenState() {
        getView()?.setSirenState(sirenStateFactory.createState())
    }

    private suspend fun refreshCallAFriendState() {
        getView()?.setCallAFriendState(callFriendStateFactory.createState())
    }

    override fun onCallAFriendRequest() {
        getView()?.openCallFriendDialog()
    }

    override fun onDirectDispatchRequest(type: DirectDispatchType) {
        // The callback given to the dialog shows the emergency overlay and then finishes the view.
        getView()?.openDirectDispatchConfirmDialog(type) {
            getView()?.showEmergencyOverlay()
            getView()?.finish()
        }
    }

    override fun onActivateSirenRequest() {
        getView()?.openSirenConfirmDialog {
            getView()?.showEmergencyOverlay()
            getView()?.finish()
        }
    }

    override fun onDeactivateSirenRequest() {
        getPresenterScope().launch {

            // Siren state is rebuilt before the deactivation call and again after it. The catch
            // does not return, so the second refresh still runs when the interactor throws.
            refreshSirenState()

            try {
                val result = DeactivateAllSirensInteractor(emergencyAlarmStateRepository)()
                if (result is FailureChangeSirenStateResult) {
                    // Each failed siren becomes one string with its id and exception, so three
                    // failures log one warning listing three entries.
                    val mapEntries = result.exceptions.map {
                        "Siren unique id: ${it.key}. \n Exception: ${it.value}"
                    }
                    ArloLog.w(TAG, "Couldn't deactivate sirens. Exceptions: \n $mapEntries")
                }
            } catch (throwable: Throwable) {
                ArloLog.e(TAG, "Couldn't deactivate sirens", throwable)
            }

            refreshSirenState()
        }
    }

    override fun onDirectDispatchSetupRequest() {
        getView()?.startSetup()
    }

    override fun onDirectDispatchContinueSetupRequest() {
        // Takes the first unfinished owned location from the cache. An empty list yields null,
        // which only logs an error and starts no setup.
        val unfinishedLocation = GetOwnedNotFinishedLocationsFromCacheInteractor(emergencyLocationsRepository)()
            .firstOrNull()

        if (unfinishedLocation != null) {
            getView()?.startContinueSetup(unfinishedLocation.id)
        } else {
            ArloLog.e(TAG, "Unfinished locations not found")
        }
    }

    override fun onSharedDirectDispatchSetupRequest() {
        // A null result logs an error and leaves the view where it is.
        val sharedLocation = GetAnySharedLocationInteractor(emergencyLocationsRepository).executeBlocking()

        if (sharedLocation != null) {
            getView()?.startSharedUserSetup(sharedLocation.id)
        } else {
            ArloLog.e(TAG, "Shared locations not found")
        }
    }

    /**
     * Called on every onViewVisible, so each time the view becomes visible a fresh alarm-state
     * collector is launched in place of any previous one.
     */
    private fun refreshStates() {
        alarmStateJob?.cancel()
        alarmStateJob = getPresenterScope().launch {
            // This collection keeps running until the next refresh or the end of the presenter scope,
            // so every new alarm state emitted is pushed to the view, not just the first.
            GetEmergencyAlarmStateInteractor(emergencyAlarmStateRepository)
                .invoke()
                .collect { alarmState -> refreshSirenState(alarmState) }
        }

        // Call-a-friend and direct dispatch run in their own coroutines, so neither waits on the
        // alarm collector or on each other. These jobs aren't stored, so a later refresh doesn't
        // cancel them.
        getPresenterScope().launch { refreshCallAFriendState() }

        getPresenterScope().launch {
            refreshDirectDispatchState()
        }
    }

    companion object {
        /**
         * Simple class name, used as the log tag for every warning and error here.
         */
        private val TAG = EmergencyPresenter::class.java.simpleName
    }
}
