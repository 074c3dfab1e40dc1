/*
 * Exposes offers both as a stream and as a current snapshot, along with a plan metadata lookup by
 * code that may return null and a suspending refresh.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.offers.model.Offers
import com.lansalor.app.offers.model.PlanMetadata

import kotlinx.coroutines.flow.Flow

interface OffersRepository {

    val offers: Flow<Offers>

    val currentOffers: Offers

    fun getOffersMetadataByPlanCode(planCode: String): PlanMetadata?

    suspend fun refresh()

}
