package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository

/**
 * Interactor that determines if currently logged in user has available service plans for locations.
 *
 */
class HasAvailableServicePlansForLocationsInteractor(private val offersRepository: OffersRepository) {

    operator fun invoke(): Boolean {
        // Only checks that some offer exists. Plan metadata is not consulted, and an empty list
        // gives false.
        return offersRepository.currentOffers.availableOffers.isNotEmpty()
    }
}
