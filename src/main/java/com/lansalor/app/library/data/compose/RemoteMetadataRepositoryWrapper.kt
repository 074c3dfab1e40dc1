/*
 * Stateless adapter from the remote metadata repository to the shared contract. Both calls go
 * straight to the repository object, and the cache policy is passed on unchanged.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.RemoteMetadataRepository

class RemoteMetadataRepositoryWrapper : ComposeMetadataRepositoryInterface {

    override fun getMetadataWithCache(): Library {
        return RemoteMetadataRepository.getMetadataWithCache()
    }

    override suspend fun getMetadata(cachePolice: CachePolicy): Library {
        return RemoteMetadataRepository.getMetadata(cachePolice)
    }
}
