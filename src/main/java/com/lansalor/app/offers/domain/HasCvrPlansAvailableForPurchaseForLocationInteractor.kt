package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.model.isDVR

/**
 * Provides information if there are any CVR plans available for purchase for current user.
 *
 */
class HasCvrPlansAvailableForPurchaseForLocationInteractor(private val offersRepository: OffersRepository) {

    operator fun invoke(): Boolean {
        // Offers without metadata count as non-DVR, so unknown plan codes never make this true.
        return offersRepository.currentOffers.availableOffers
            .any { offersRepository.getOffersMetadataByPlanCode(it.planCode)?.isDVR() == true }
    }

    companion object {
        private const val DVR = "DVR"
    }
}
