/*
 * Builds one network data store and one cache data store and wires both into a single repository.
 * The repository and callers of this module therefore work on the same cache instance, and reset
 * clears only that cache.
 */
package com.lansalor.app.activityzones

import com.lansalor.app.activityzones.cloud.CacheCloudActivityZonesDataStore
import com.lansalor.app.activityzones.cloud.CloudActivityZonesRepository

class CloudActivityZonesModule {
    val cloudActivityZonesRepository: CloudActivityZonesRepository
    val cacheCloudActivityZonesDataStore: CacheCloudActivityZonesDataStore

    /**
     * The cache must be assigned first because the repository factory reads that field; swapping
     * these lines would hand the repository a null cache.
     */
    init {
        cacheCloudActivityZonesDataStore = CacheCloudActivityZonesDataStore()
        cloudActivityZonesRepository = createCloudActivityZonesRepository()
    }

    private fun createCloudActivityZonesRepository(): CloudActivityZonesRepository {
        // The repository shares the cacheCloudActivityZonesDataStore instance.
        return CloudActivityZonesRepository(
            createNetworkActivityZonesDataStore(),
            cacheCloudActivityZonesDataStore
        )
    }

    private fun createNetworkActivityZonesDataStore(): CloudActivityZonesDataStore {
        return NetworkActivityZonesDataStore()
    }

    fun reset() {
        cacheCloudActivityZonesDataStore.reset()
    }
}
