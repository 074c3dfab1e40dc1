/*
 * Works out the direct dispatch state for one user. When the feature is bought, the location
 * repository is queried in a fixed order: current locations, active ones, owned unfinished ones,
 * then shared unfinished ones, and the first decisive check sets the state. When it is not bought,
 * only the offer flag chooses between PURCHASE_REQUIRED and HIDDEN. If none of the bought-path
 * checks decide, createState throws.
 */
package com.lansalor.app.main.emergency.states

import com.lansalor.app.utils.feature.access.domain.HasDirectDispatchBoughtInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.HasActiveLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasCurrentLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasOwnedNotFinishedLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasSharedNotFinishedLocationsInteractor

class DirectDispatchStateFactory(
    private val userId: String,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val isDirectDispatchOfferAvailable: Boolean
) {
    suspend fun createState(): DirectDispatchState {
        if (HasDirectDispatchBoughtInteractor().execute()) {
            if (!HasCurrentLocationsInteractor(emergencyLocationsRepository)()) {
                return DirectDispatchState.SERVICE_LOCATION_SET_UP_REQUIRED
            }

            // Checked only after current locations exist, so AVAILABLE needs at least one current
            // and one active location.
            if (HasActiveLocationsInteractor(emergencyLocationsRepository)()) {
                return DirectDispatchState.AVAILABLE
            }

            // Owned unfinished locations win over shared ones, so a user with both gets
            // SETUP_NOT_FINISHED.
            if (HasOwnedNotFinishedLocationsInteractor(emergencyLocationsRepository)(userId)) {
                return DirectDispatchState.SETUP_NOT_FINISHED
            }

            if (HasSharedNotFinishedLocationsInteractor(emergencyLocationsRepository).invoke(userId)) {
                return DirectDispatchState.PHONE_NUMBER_SET_UP_REQUIRED
            }
        } else {
            return if (isDirectDispatchOfferAvailable) {
                DirectDispatchState.PURCHASE_REQUIRED
            } else {
                DirectDispatchState.HIDDEN
            }
        }

        // Reached only on the bought path, when there are current locations but none active and
        // none unfinished, owned or shared; error throws IllegalStateException.
        error("Can not determine the condition of the Direct Dispatch")
    }
}
