/*
 * Resolves the emergency response state for a user and a location by handing the work to a state
 * factory. No state is kept between calls, and each call builds a fresh factory from the injected
 * repositories.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository.impl

import com.lansalor.app.main.emergency.states.EmergencyResponseLocationStateFactory
import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.repository.EmergencyResponseStateRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState

class EmergencyResponseStateRepositoryImpl(
    private val emergencyLocationsRepository: EmergencyLocationsRepository,
    private val offersRepository: OffersRepository
) : EmergencyResponseStateRepository {
    override suspend fun execute(
        userIdentifier: String,
        locationIdentifier: String
    ): EmergencyResponseState {
        // Offer availability is computed through a new interactor before the factory is built, so
        // createState gets that result together with both ids and the locations repository.
        return EmergencyResponseLocationStateFactory(
            userIdentifier = userIdentifier,
            locationIdentifier = locationIdentifier,
            emergencyLocationsRepository = emergencyLocationsRepository,
            emergencyResponseOfferAvailability = IsEmergencyResponseOfferAvailableInteractor(
                offersRepository
            ).invoke()
        ).createState()
    }
}
