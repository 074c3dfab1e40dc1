/*
 * Builds the offers repository once, while the module is being constructed. It creates new local
 * and remote offer stores and combines them with the two service plan metadata stores passed in
 * from outside. Because the repository is kept in a property, every caller of this module shares
 * the same instance, and so the same local offers state.
 */
package com.lansalor.app.offers

import com.lansalor.app.offers.data.OffersLocalDataStore
import com.lansalor.app.offers.data.OffersLocalDataStoreImpl
import com.lansalor.app.offers.data.OffersRemoteDataStore
import com.lansalor.app.offers.data.OffersRemoteDataStoreImpl
import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.offers.data.OffersRepositoryImpl
import com.lansalor.app.offers.data.ServicePlanMetadataLocalDataStore
import com.lansalor.app.offers.data.ServicePlanMetadataRemoteDataStore

class OffersModule(
    val servicePlanMetadataLocalDataStore: ServicePlanMetadataLocalDataStore,
    val servicePlanMetadataRemoteDataStore: ServicePlanMetadataRemoteDataStore
) {

    /**
     * Initialized eagerly at construction time. The constructor properties are already assigned at
     * this point, so createOffersRepository can pass both metadata stores through.
     */
    val offersRepository: OffersRepository = createOffersRepository()

    private fun createOffersRepository(): OffersRepository {
        val offersLocalDataStore: OffersLocalDataStore = OffersLocalDataStoreImpl()
        val offersRemoteDataStore: OffersRemoteDataStore = OffersRemoteDataStoreImpl()
        return OffersRepositoryImpl(
            offersLocalDataStore = offersLocalDataStore,
            offersRemoteDataStore = offersRemoteDataStore,
            servicePlanMetadataLocalDataStore = servicePlanMetadataLocalDataStore,
            servicePlanMetadataRemoteDataStore = servicePlanMetadataRemoteDataStore
        )
    }

}
