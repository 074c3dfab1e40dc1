/*
 * Creates one remote service plan metadata store when the module is constructed. It keeps the
 * store in a property, so every read of it returns that same store.
 */
package com.lansalor.app.offers

import com.lansalor.app.offers.data.ServicePlanMetadataRemoteDataStore
import com.lansalor.app.offers.data.ServicePlanMetadataRemoteDataStoreImpl

class ServicePlanMetadataRemoteModule {

    val servicePlanMetadataRemoteDataStore: ServicePlanMetadataRemoteDataStore = createServicePlanMetadataRemoteDataStore()

    private fun createServicePlanMetadataRemoteDataStore(): ServicePlanMetadataRemoteDataStore {
        return ServicePlanMetadataRemoteDataStoreImpl()
    }

}
