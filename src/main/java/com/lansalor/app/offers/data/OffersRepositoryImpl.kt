/*
 * Fetches offers and service plan metadata from their remote stores at the same time, then
 * replaces the local cached copies. Reads come from the local stores' flows. currentOffers and
 * getOffersMetadataByPlanCode take the latest snapshot synchronously by casting those flows to
 * StateFlow.
 */
package com.lansalor.app.offers.data

import com.lansalor.app.offers.model.Offers
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.PlansMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.CoroutineContext

class OffersRepositoryImpl(
    private val offersLocalDataStore: OffersLocalDataStore,
    private val offersRemoteDataStore: OffersRemoteDataStore,
    private val servicePlanMetadataLocalDataStore: ServicePlanMetadataLocalDataStore,
    private val servicePlanMetadataRemoteDataStore: ServicePlanMetadataRemoteDataStore,
    private val coroutinesContext: CoroutineContext = Dispatchers.IO
) :
    OffersRepository {

    override suspend fun refresh() {
        withContext(coroutinesContext) {
            val offersAsync = async { offersRemoteDataStore.getOffers() }
            val plansMetadataAsync = async { servicePlanMetadataRemoteDataStore.getServicePlansMetadata()}
            val remoteOffers = offersAsync.await()
            val metadata = plansMetadataAsync.await()
            // NonCancellable means that once both remote results have arrived, cancelling the
            // caller cannot stop the cache between a remove and its save. If either remote call
            // throws, await rethrows before this block runs, and the cache is left as it was.
            withContext(NonCancellable) {
                // Update local cached copy
                offersLocalDataStore.remove()
                offersLocalDataStore.save(remoteOffers)
                servicePlanMetadataLocalDataStore.remove()
                servicePlanMetadataLocalDataStore.save(metadata)
            }
        }
    }

    override val currentOffers: Offers
        get() {
            return (offersLocalDataStore.get() as StateFlow<Offers>).value
        }

    override val offers: Flow<Offers>
        get() {
            return offersLocalDataStore.get()
        }

    /**
     * Searches the cached metadata list in order and returns the first entry whose planCode
     * matches. Returns null when nothing matches or the list is empty.
     */
    override fun getOffersMetadataByPlanCode(planCode: String): PlanMetadata? {
        val metadata = (servicePlanMetadataLocalDataStore.get() as StateFlow<PlansMetadata>).value.metadata
        val res = metadata.find { it.planCode == planCode }
        return res
    }
}
