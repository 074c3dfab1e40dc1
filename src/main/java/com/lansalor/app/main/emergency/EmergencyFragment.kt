/*
 * Emergency menu screen placed inside EmergencyDialog. It builds an EmergencyPresenter from many
 * provided repositories and interactors, and routes overlay display and finishing through
 * navigator. Once its view exists, it acts on a FastForward argument by calling
 * onCallFriendRequest or onActivateSirenRequest directly. It then clears that argument so
 * recreation does not repeat the jump.
 */
package com.lansalor.app.main.emergency

import android.os.Bundle
import android.view.View
import com.lansalor.app.alarm.provideCallAFriendContactsRepository
import com.lansalor.app.alarm.provideEmergencyAlarmStateRepository
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.alarm.provideEmergencyResponseInteractor
import com.lansalor.app.alarm.provideGetE911StateInteractor
import com.lansalor.app.alarm.provideGetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.app.alarm.provideHasCallAFriendBoughtInteractor
import com.lansalor.app.alarm.provideHasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.app.alarm.provideHasLocationsEnabledInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInLocationInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInteractor
import com.lansalor.app.alarm.provideIsE911CallActiveInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.logger.ArloLog
import com.lansalor.ui.di.inverse.EmergencyResponseInverseComponentHolder
import com.lansalor.ui.presentation.fragment.EmergencyPresenter
import com.lansalor.ui.presentation.fragment.EmergencyView

class EmergencyFragment : BaseEmergencyMenuFragment<EmergencyView, EmergencyPresenter<EmergencyView>>(), EmergencyView {

    /**
     * Uses its own key, separate from EmergencyDialog's; null when none was passed or once
     * handleFastForward has cleared it.
     */
    private val fastForward: EmergencyDialog.FastForward? get() = arguments?.getSerializable(FAST_FORWARD_KEY) as? EmergencyDialog.FastForward

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called after super.onViewCreated, so the base class's view setup has already run when a
        // request handler fires.
        handleFastForward()
    }

    private fun handleFastForward() {
        // Example: EmergencyDialog.getInstance(TO_SIREN_CONFIRMATION) passes the value through
        // newInstance, so onActivateSirenRequest runs here; with no value only a debug log is
        // written.
        when (fastForward) {
            EmergencyDialog.FastForward.TO_CALL_A_FRIEND -> onCallFriendRequest()
            EmergencyDialog.FastForward.TO_SIREN_CONFIRMATION -> onActivateSirenRequest()
            null -> ArloLog.d(getTAG(), "unsupported fast forward: $fastForward")
        }
        // Consume the fast forward so it is handled only once
        arguments?.putSerializable(FAST_FORWARD_KEY, null)
    }

    override fun showEmergencyOverlay() {
        // A DialogFragment handed to EmergencyDialog.startFragment is shown through the parent
        // manager, not swapped into the container.
        navigator.startFragment(EmergencyOverlayDialog())
    }

    /**
     * The siren-state interactor is passed as a lambda, so it is only obtained when the presenter
     * calls it. The migration flag is read once, here, at creation.
     */
    override fun createPresenter(): EmergencyPresenter<EmergencyView> {
        return EmergencyPresenter(
            provideCurrentSelectedLocationIdRepository(),
            provideEmergencyAlarmStateRepository(),
            provideCallAFriendContactsRepository(),
            provideEmergencyLocationsRepository(),
            provideEmergencyResponseInteractor(),
            provideGetE911StateInteractor(),
            provideHasProvisionedSirenModulesInteractor(),
            provideHasProvisionedSirenModulesInLocationInteractor(),
            provideHasCallAFriendBoughtInteractor(),
            provideHasLocationsEnabledInteractor(),
            provideIsE911CallActiveInteractor(),
            provideHasCallAFriendSetUpBeenFinishedInteractor(),
            provideGetLastKnownEmergencyAlarmStateInteractor(),
            { EmergencyApiModule.dependencies.provideHasActiveSirenInEmergencyAlarmStateInteractor() },
            EmergencyApiModule.dependencies.provideGetSharedLocationContactType(),
            EmergencyResponseInverseComponentHolder.get().isEmergencyResponseMigrationRequired()
        )
    }

    override fun finish() {
        // EmergencyDialog's finish dismisses the whole dialog, not just this screen.
        navigator.finish()
    }

    companion object {
        private const val FAST_FORWARD_KEY = "com.lansalor.app.main.emergency.EmergencyFragment.FAST_FORWARD_KEY"

        /**
         * Default null gives a fragment with no fast forward; the key is still written, holding
         * null.
         */
        fun newInstance(fastForward: EmergencyDialog.FastForward? = null) = EmergencyFragment().apply {
            arguments = Bundle(1).apply {
                putSerializable(FAST_FORWARD_KEY, fastForward)
            }
        }
    }
}
