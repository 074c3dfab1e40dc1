package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.model.Offers
import kotlinx.coroutines.flow.Flow

/**
 * Returns available service plans as a reactive flow.
 *
 */
class GetOffersInteractor(val repository: OffersRepository) {

    /**
     * Returns a Flow rather than a snapshot, so callers must collect it.
     */
    operator fun invoke(): Flow<Offers> = repository.offers
}
