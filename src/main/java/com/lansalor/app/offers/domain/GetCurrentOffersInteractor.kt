/*
 * Returns the offers repository's currentOffers value through a plain, non-suspending call rather
 * than a Flow.
 */
package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.model.Offers

/**
 * Returns current [Offers].
 *
 */
class GetCurrentOffersInteractor(val repository: OffersRepository) {

    operator fun invoke(): Offers = repository.currentOffers
}
