/*
 * Picks the emergency response state to show by running checks in a fixed order and returning at
 * the first match. Purchase status is checked first. Each later check builds an interactor on the
 * shared locations repository, on every call. Because of this order, a user with active locations
 * gets AVAILABLE even if they also own unfinished ones.
 */
package com.lansalor.app.main.emergency.states

import com.lansalor.app.utils.feature.access.domain.HasEmergencyResponseBoughtInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.HasActiveLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasCurrentLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasOwnedNotFinishedLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasSharedNotFinishedLocationsInteractor
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState

internal class EmergencyResponseStateFactory(
    private val userId: String,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val isEmergencyResponseOfferAvailable: Boolean
) {
    suspend fun createState(): EmergencyResponseState {

        // When the feature is not bought, isEmergencyResponseOfferAvailable alone chooses between
        // PURCHASE_REQUIRED and HIDDEN, and no location checks run.
        if (!HasEmergencyResponseBoughtInteractor()()) {
            return if (isEmergencyResponseOfferAvailable) {
                EmergencyResponseState.PURCHASE_REQUIRED
            } else {
                EmergencyResponseState.HIDDEN
            }
        }

        val hasCurrentLocationsInteractor = HasCurrentLocationsInteractor(emergencyLocationsRepository)
        if (!hasCurrentLocationsInteractor()) {
            return EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED
        }

        val hasActiveLocationsInteractor = HasActiveLocationsInteractor(emergencyLocationsRepository)
        // This is reached only when current locations exist, and any active location outranks
        // unfinished setup.
        if (hasActiveLocationsInteractor()) {
            return EmergencyResponseState.AVAILABLE
        }

        val hasOwnedNotFinishedLocationsInteractor = HasOwnedNotFinishedLocationsInteractor(emergencyLocationsRepository)
        // Owned unfinished locations take precedence over shared ones, so a user with both gets
        // SETUP_NOT_FINISHED.
        if (hasOwnedNotFinishedLocationsInteractor(userId)) {
            return EmergencyResponseState.SETUP_NOT_FINISHED
        }

        val hasSharedNotFinishedLocationsInteractor = HasSharedNotFinishedLocationsInteractor(emergencyLocationsRepository)
        return if (hasSharedNotFinishedLocationsInteractor.invoke(userId)) {
            EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED
        } else {
            // If no check matches, the call throws instead of returning a state, so callers must
            // handle IllegalStateException.
            throw IllegalStateException("Can not determine the condition of the Direct Dispatch")
        }
    }

}
