/*
 * Builds the activity-zones data layer once for each instance. The constructor takes a network
 * data store, and init creates a cache store and wraps both in a CloudActivityZonesRepositoryImpl.
 * getActivityZonesRepository hands back that same repository on every call. reset clears the cache
 * store that repository was built with.
 */
package com.lansalor.device.zones.activityzones.di

import com.lansalor.device.zones.activityzones.data.ActivityZonesDataStore
import com.lansalor.device.zones.activityzones.data.CacheActivityZonesDataStoreImpl
import com.lansalor.device.zones.activityzones.data.CloudActivityZonesRepositoryImpl
import com.lansalor.device.zones.activityzones.domain.interactors.CreateDefaultActivityZoneInteractor
import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository

internal class ActivityZonesModuleImpl(
    private val networkActivityZonesDataStore: ActivityZonesDataStore,
) : ActivityZonesApiModule {
    private val activityZonesRepository: ActivityZonesRepository

    private val cacheCloudActivityZonesDataStore: CacheActivityZonesDataStoreImpl

    init {
        /* Initialize Data Layer*/
        cacheCloudActivityZonesDataStore = CacheActivityZonesDataStoreImpl()

        // The cache store must be assigned first, because createCloudActivityZonesRepository reads
        // that field; if these lines were swapped, the field would still be null when the
        // repository is built.
        activityZonesRepository = createCloudActivityZonesRepository()
    }

    /*
        Activity Zones Repository
     */
    private fun createCloudActivityZonesRepository(): CloudActivityZonesRepositoryImpl {
        return CloudActivityZonesRepositoryImpl(networkActivityZonesDataStore, cacheCloudActivityZonesDataStore)
    }

    // Public

    override fun getActivityZonesRepository(): ActivityZonesRepository {
        return activityZonesRepository
    }

    override fun reset() {
        cacheCloudActivityZonesDataStore.reset()
    }

    /**
     * Each call returns a new CreateDefaultActivityZoneInteractor; it holds no state, so instances
     * are interchangeable.
     */
    override fun provideGenerateActivityZoneInteractor(): CreateDefaultActivityZoneInteractor {
        return CreateDefaultActivityZoneInteractor()
    }
}
