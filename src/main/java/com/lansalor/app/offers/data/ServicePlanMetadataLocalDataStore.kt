package com.lansalor.app.offers.data

import com.lansalor.app.offers.model.PlansMetadata
import kotlinx.coroutines.flow.Flow

//
// We use the ServicePlanMetadataLocalDataStoreImpl to bridge StateFlow and the database.
//
// After creation of this class we read the latest plans metadata from the database.
// When an object starts observing the plans metadata the latest read data is immediately available.
// When data is fetched from remote the plans metadata will be saved to the database and emitted to the observers.
//
interface ServicePlanMetadataLocalDataStore {
    fun get(): Flow<PlansMetadata>
    suspend fun save(plansMetadata: PlansMetadata)
    /**
     * Clears the stored copy. refresh always calls this right before save, so the two go together.
     */
    suspend fun remove()
}
