/*
 * Picks the emergency response state shown for one location through a chain of checks, each of
 * which can return early.
 */
package com.lansalor.app.main.emergency.states

import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresentForLocation
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.HasCurrentLocationInteractor
import com.lansalor.emergencyaccess.domain.location.IsLocationActiveInteractor
import com.lansalor.emergencyaccess.domain.location.IsLocationSetupNotFinishedInteractor
import com.lansalor.emergencyaccess.domain.location.IsSharedLocationSetupNotFinishedInteractor
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState

/**
 * The emergency response state of one user location: the same checks as
 * [EmergencyResponseStateFactory], asked of [locationIdentifier] alone.
 */
class EmergencyResponseLocationStateFactory(
    private val userIdentifier: String,
    private val locationIdentifier: String?,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val emergencyResponseOfferAvailability: Boolean
) {
    /**
     * Checks run in a fixed order and the first match wins.
     */
    suspend fun createState(): EmergencyResponseState {
        // Without a location there is nothing to respond for.
        val locationId = locationIdentifier ?: return EmergencyResponseState.HIDDEN

        // Purchase is checked before any location lookup.
        if (!isEmergencyResponseGlobalFeaturePresentForLocation(locationId)) {
            // Without the feature, only the offer flag matters: true gives PURCHASE_REQUIRED and
            // false gives HIDDEN.
            return if (emergencyResponseOfferAvailability) {
                EmergencyResponseState.PURCHASE_REQUIRED
            } else {
                EmergencyResponseState.HIDDEN
            }
        }

        // Each interactor is built per call around the same repository. A location with no
        // emergency location yet needs the service location set up first.
        if (!HasCurrentLocationInteractor(emergencyLocationsRepository)(locationId)) {
            return EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED
        }

        // An active location returns AVAILABLE before any setup check runs, so the later checks
        // only ever see inactive locations.
        if (IsLocationActiveInteractor(emergencyLocationsRepository).invoke(locationId)) {
            return EmergencyResponseState.AVAILABLE
        }

        // The user's own setup is checked before the shared-location check, and both take the user
        // id as well as the location id.
        if (IsLocationSetupNotFinishedInteractor(emergencyLocationsRepository).invoke(userIdentifier, locationId)) {
            return EmergencyResponseState.SETUP_NOT_FINISHED
        }

        return if (IsSharedLocationSetupNotFinishedInteractor(emergencyLocationsRepository).invoke(userIdentifier, locationId)) {
            EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED
        } else {
            // When no check matches, error throws an IllegalStateException out of this suspend
            // function, so callers get an exception and no state.
            error("Can not determine the condition of the Emergency Response for the location")
        }
    }
}
