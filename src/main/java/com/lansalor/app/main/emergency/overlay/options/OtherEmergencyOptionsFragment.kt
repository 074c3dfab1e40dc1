/*
 * Hosts the emergency options menu shown over an active emergency. It builds its presenter from
 * app-wide providers, then reports how the menu closed. newInstance stores the result key in the
 * arguments, and finish reads that key back to address the result before asking the navigator to
 * close the screen.
 */
package com.lansalor.app.main.emergency.overlay.options

import androidx.core.os.bundleOf
import com.lansalor.app.alarm.provideEmergencyAlarmStateRepository
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.alarm.provideGetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.app.alarm.provideGetUserIdInteractor
import com.lansalor.app.alarm.provideHasCallAFriendBoughtInteractor
import com.lansalor.app.alarm.provideHasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInteractor
import com.lansalor.app.alarm.provideIsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.emergency.BaseEmergencyMenuFragment
import com.lansalor.emergencyaccess.di.EmergencyApiModule

/**
 * Emergency menu opened from the emergency overlay. Its outcome goes back to the overlay as a
 * fragment result under the key given to [newInstance].
 */
class OtherEmergencyOptionsFragment :
    BaseEmergencyMenuFragment<OtherEmergencyOptionsView, OtherEmergencyOptionsPresenter>(),
    OtherEmergencyOptionsView {

    /**
     * Read from the arguments on each access. It is null when the fragment was made without
     * newInstance, and then finish sets no result.
     */
    private val resultKey: String? get() = arguments?.getString(RESULT_KEY)

    override fun createPresenter(): OtherEmergencyOptionsPresenter {
        // The user id and the offer flag are read once, when the presenter is made; a missing user
        // id becomes an empty string.
        return OtherEmergencyOptionsPresenter(
            provideGetUserIdInteractor().invoke().orEmpty(),
            provideEmergencyAlarmStateRepository(),
            provideEmergencyLocationsRepository(),
            provideIsEmergencyResponseOfferAvailableInteractor().invoke(),
            provideCurrentSelectedLocationIdRepository(),
            provideHasProvisionedSirenModulesInteractor(),
            provideHasCallAFriendBoughtInteractor(),
            provideHasCallAFriendSetUpBeenFinishedInteractor(),
            EmergencyApiModule.dependencies.provideHasActiveSirenInEmergencyAlarmStateInteractor(),
            provideGetLastKnownEmergencyAlarmStateInteractor(),
            EmergencyApiModule.dependencies.provideGetSharedLocationContactType()
        )
    }

    override fun finish(result: OtherEmergencyOptionsView.Result) {
        // The result is set before the screen closes, so the overlay's listener still gets it.
        resultKey?.let { parentFragmentManager.setFragmentResult(it, bundleOf(BUNDLE_RESULT to result)) }
        navigator.finish()
    }

    override fun finish() {
        // Closing without a choice still reports NONE, so a listener under the key is told of
        // every close.
        finish(OtherEmergencyOptionsView.Result.NONE)
    }

    companion object {
        private const val RESULT_KEY = "com.lansalor.app.main.emergency.overlay.options.RESULT_KEY"
        private const val BUNDLE_RESULT = "BUNDLE_RESULT"

        /**
         * Fragments are re-created through a no-argument constructor, so the key travels in the
         * arguments Bundle and survives re-creation.
         */
        fun newInstance(resultKey: String) = OtherEmergencyOptionsFragment().apply {
            arguments = bundleOf(RESULT_KEY to resultKey)
        }
    }
}
