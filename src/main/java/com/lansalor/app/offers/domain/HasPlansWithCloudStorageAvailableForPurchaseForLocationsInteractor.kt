package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository

/**
 * Interactor that determines if currently logged in user has available service plans with cloud storage
 * for locations.
 *
 */
class HasPlansWithCloudStorageAvailableForPurchaseForLocationsInteractor(private val offersRepository: OffersRepository) {

    operator fun invoke(): Boolean {
        // Missing metadata or libraryAccessDays counts as 0 days, so only plans with at least one
        // day match.
        return offersRepository.currentOffers.availableOffers
            .any { (offersRepository.getOffersMetadataByPlanCode(it.planCode)?.libraryAccessDays ?: 0) > 0 }
    }
}
