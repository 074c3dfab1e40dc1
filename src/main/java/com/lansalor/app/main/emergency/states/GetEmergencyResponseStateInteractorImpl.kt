package com.lansalor.app.main.emergency.states

import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository

/**
 * The emergency response state for [locationId], or for the selected location when none is
 * given. Without any location there is nothing to respond for, so the state is HIDDEN.
 */
class GetEmergencyResponseStateInteractorImpl(
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val getUserIdInteractor: GetUserIdInteractor,
    private val isEmergencyResponseOfferAvailableInteractor: IsEmergencyResponseOfferAvailableInteractor,
    private val locationId: String? = null
) : GetEmergencyResponseStateInteractor {

    override suspend fun invoke(): EmergencyResponseState {
        locationId ?: currentSelectedLocationIdRepository.getCurrentSelectedLocationIdFromCache()
            ?: return EmergencyResponseState.HIDDEN
        // Without a signed-in user there is nothing to show, as without a location.
        val userId = getUserIdInteractor() ?: return EmergencyResponseState.HIDDEN
        return EmergencyResponseStateFactory(
            userId,
            emergencyLocationsRepository,
            isEmergencyResponseOfferAvailableInteractor()
        ).createState()
    }
}
