package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository

/**
 * Interactor that determines if currently logged in user has available service plans with ER
 * for locations.
 *
 */
class IsEmergencyResponseOfferAvailableInteractor(private val offersRepository: OffersRepository) {

    operator fun invoke(): Boolean {
        // Checks emergencyResponse, not e911. An offer without metadata counts as having no ER.
        return offersRepository.currentOffers.availableOffers
            .any { offersRepository.getOffersMetadataByPlanCode(it.planCode)?.emergencyResponse == true }
    }
}
