/*
 * Drives the screen shown while an emergency is active at one location. Once the view is visible
 * it watches that location's alarms, shows the state of the newest emergency-response alarm and
 * closes the flow when that alarm ends. It also reports active sirens and can switch them all off.
 * Emergency actions go first to the legacy interactor and then to the newer one. Interactors are
 * injected as Providers and fetched with get() at each use. Location, owner and silent type come
 * per instance from the assisted factory. isActivationState is shared between activation and the
 * alarm stream.
 */
package com.lansalor.ui.presentation.fragment.activated

import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.model.ContactType
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.routines.domain.panic.SilentEmergencyType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.presentation.mapper.EmergencyActionToEmergencyResponseTypeMapper
import com.lansalor.ui.presentation.state.EmergencyAction

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Provider

import kotlinx.coroutines.launch

class ActivatedEmergencyPresenter @AssistedInject constructor(
    private val legacyActivatedEmergencyResponse: Provider<LegacyActivateEmergencyResponseInteractor>,
    private val getUserIdInteractor: Provider<GetUserIdInteractor>,
    private val activateEmergencyResponseInteractor: Provider<ActivateEmergencyResponseInteractor>,
    private val getAlarmsForLocationInteractor: Provider<GetAlarmsForLocationInteractor>,
    private val hasActiveSirensInteractor: Provider<HasActiveSirensInteractor>,
    private val deactivateAllSirensInteractor: Provider<DeactivateAllSirensInteractor>,
    private val getActivatesAlarmSirensIdInteractor: Provider<GetActivatesAlarmSirensIdInteractor>,
    private val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor,
    @Assisted(LOCATION_ID_KEY) private val locationId: String,
    @Assisted(OWNER_ID_KEY) private val ownerId: String,
    @Assisted(SILENT_EMERGENCY_TYPE_KEY) private val silentEmergencyType: SilentEmergencyType,
) : BasePresenter<ActivatedEmergencyView>(), ActivatedEmergencyView.ActionListener {

    /**
     * The named Assisted keys let Dagger tell apart locationId and ownerId, which are both String,
     * so the factory arguments reach the matching constructor parameters.
     */
    @AssistedFactory
    interface ActivatedEmergencyPresenterFactory {
        fun create(
            @Assisted(LOCATION_ID_KEY) locationId: String,
            @Assisted(OWNER_ID_KEY) ownerId: String,
            @Assisted(SILENT_EMERGENCY_TYPE_KEY) silentEmergencyType: SilentEmergencyType
        ): ActivatedEmergencyPresenter
    }

    companion object {
        private const val LOCATION_ID_KEY = "location_id_key"
        private const val OWNER_ID_KEY = "owner_id_key"
        private const val SILENT_EMERGENCY_TYPE_KEY = "silent_emergency_type_key"
    }

    /**
     * This is true from the start of activateEmergencyResponse until it finishes or fails. While
     * it is true, a CLOSED or CANCELLED alarm does not close the flow.
     */
    var isActivationState: Boolean = false

    override fun bind(view: ActivatedEmergencyView) {
        super.bind(view)
        // Registering here sends the view's siren and activation requests to the presenter.
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // The collection lasts as long as presenterScope, and every emitted alarm state is checked
        // again by updateEmergencyResponseStatus.
        presenterScope.launch {
            getAlarmsForLocationInteractor.get().invoke(locationId)
                .collect {
                    updateEmergencyResponseStatus(it)
                }
        }
    }

    override fun fetchSirenState() {
        presenterScope.launch {
            // Each emission is a final state, so loading is always cleared.
            hasActiveSirensInteractor.get().invoke().collect {
                view?.setSirenState(enabled = it, isLoading = false)
            }
        }
    }

    override fun deactivateSiren() {
        presenterScope.launch {
            try {
                // Enabled stays true while loading, so the catch branch can put the siren back to
                // on if the ids cannot be fetched or deactivation fails.
                view?.setSirenState(enabled = true, isLoading = true)
                val sirenIds = getActivatesAlarmSirensIdInteractor.get().invoke()
                deactivateAllSirensInteractor.get().invoke(sirenIds)
                view?.setSirenState(enabled = false, isLoading = false)
            } catch (e: Throwable) {
                view?.setSirenState(enabled = true, isLoading = false)
                view?.showErrorDialog()
            }
        }
    }

    override fun activateEmergencyResponse(emergencyAction: EmergencyAction) {
        // The flag is set before launch, so an alarm update handled before the coroutine starts is
        // already held back.
        isActivationState = true
        presenterScope.launch {
            try {
                view?.showConfirmingState(true)
                val emergencyActionToEmergencyResponseTypeMapper =
                    EmergencyActionToEmergencyResponseTypeMapper()
                val emergencyActionToEmergencyResponseTypeMapperKey =
                    emergencyActionToEmergencyResponseTypeMapper.invoke(emergencyAction)
                // The legacy call runs first, and if it throws, the newer interactor is never
                // called. requireNotNull throws when no user id exists, and that also ends in the
                // catch branch.
                legacyActivatedEmergencyResponse.get().invoke(
                    locationId,
                    ownerId,
                    emergencyActionToEmergencyResponseTypeMapperKey,
                    requireNotNull(getUserIdInteractor.get().invoke())
                )
                activateEmergencyResponseInteractor.get().invoke(silentEmergencyType)
                // Reached only when both interactors succeed.
                view?.showConfirmingState(false)
                isActivationState = false
            } catch (e: Throwable) {
                // The flag is reset on failure, so later CLOSED or CANCELLED alarms can close the
                // flow again.
                isActivationState = false
                view?.showErrorDialog()
                view?.back()
            }
        }
    }

    private fun updateEmergencyResponseStatus(emergencyAlarmState: EmergencyAlarmState) {
        // Only emergency-response alarms count, and the one with the largest lastUpdateTimestamp
        // wins. For example, with alarms stamped 100 and 200, the one at 200 is used. If there are
        // none, nothing changes.
        emergencyAlarmState.alarms
            .filterIsInstance<Alarm.EmergencyResponse>()
            .maxByOrNull { it.lastUpdateTimestamp }
            ?.let { alarm ->
                updateUserCancelationPermission(alarm)
                when (alarm.state) {
                    AlarmState.ACTIVATED, AlarmState.PSAP_CONTACTED -> {
                        view?.initTitle(alarm.state)
                    }
                    AlarmState.CLOSED, AlarmState.CANCELLED -> {
                        // A closing alarm seen during our own activation is ignored, so the screen
                        // is not shut while confirming.
                        if (!isActivationState) {
                            view?.closeEmergencyResponseFlow()
                        }
                    }
                }
            }
    }

    private fun updateUserCancelationPermission(alarm: Alarm.EmergencyResponse) {
        // This runs in its own coroutine, so the contact-type lookup does not hold up the title or
        // close handling. One lookup starts for each alarm emission.
        presenterScope.launch {
            val contactType = getSharedLocationContactTypeInteractor.invoke(locationId)
            // The initiator may always cancel; other users only as admin or owner of the shared location.
            view?.initCancelButton(
                contactType?.let {
                    // If the contact type is unknown (null), the expression falls to ?: true and
                    // cancelling is allowed.
                    getUserIdInteractor.get().invoke() == alarm.initiatorId ||
                        when (contactType) {
                            ContactType.ADMIN, ContactType.OWNER -> true
                            ContactType.EMERGENCY,
                            ContactType.FRIEND -> false
                        }
                } ?: true
            )
        }
    }
}
