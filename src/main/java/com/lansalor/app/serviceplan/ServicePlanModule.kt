/*
 * Builds one service plan repository from the metadata stores, the user locations repository and
 * the E911 location storage passed in, plus the local and remote plan stores it creates itself.
 * The repository is built once, during construction, and is then handed out through the
 * servicePlanRepository property.
 */
package com.lansalor.app.serviceplan

import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.offers.data.ServicePlanMetadataLocalDataStore
import com.lansalor.app.offers.data.ServicePlanMetadataRemoteDataStore
import com.lansalor.app.serviceplan.data.ServicePlanLocalDataStoreImpl
import com.lansalor.app.serviceplan.data.ServicePlanRemoteDataStoreImpl
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepositoryImpl
import com.lansalor.locations.data.repo.UserLocationsRepository

class ServicePlanModule(
    val servicePlanMetadataLocalDataStore: ServicePlanMetadataLocalDataStore,
    val servicePlanMetadataRemoteDataStore: ServicePlanMetadataRemoteDataStore,
    val userLocationsRepository: UserLocationsRepository,
    val e911LocationStorage: E911LocationStorage
) {

    /**
     * Property initializers run after the constructor properties are set, so
     * createServicePlanRepository can read them here.
     */
    val servicePlanRepository: ServicePlanRepository = createServicePlanRepository()

    private fun createServicePlanRepository(): ServicePlanRepository {
        // Creating this store starts its database load at once.
        val servicePlanDatastore = ServicePlanLocalDataStoreImpl()
        val servicePlanRemoteDatastore = ServicePlanRemoteDataStoreImpl()

        return ServicePlanRepositoryImpl(
            servicePlanDatastore,
            servicePlanRemoteDatastore,
            servicePlanMetadataLocalDataStore,
            servicePlanMetadataRemoteDataStore,
            userLocationsRepository,
            e911LocationStorage
        )
    }
}
