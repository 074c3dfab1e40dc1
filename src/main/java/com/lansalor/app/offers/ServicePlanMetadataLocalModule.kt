/*
 * Creates one local service plan metadata store when the module is constructed. It keeps the store
 * in a property, so repeated reads return that same store.
 */
package com.lansalor.app.offers

import com.lansalor.app.offers.data.ServicePlanMetadataLocalDataStore
import com.lansalor.app.offers.data.ServicePlanMetadataLocalDataStoreImpl

class ServicePlanMetadataLocalModule {

    val servicePlanMetadataLocalDataStore: ServicePlanMetadataLocalDataStore = createServicePlanMetadataLocalDataStore()

    private fun createServicePlanMetadataLocalDataStore(): ServicePlanMetadataLocalDataStore {
        return ServicePlanMetadataLocalDataStoreImpl()
    }

}
