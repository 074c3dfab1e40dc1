/*
 * Shared contract for library metadata: a non-suspending cached read and a suspending fetch that
 * follows a cache policy.
 */
package com.lansalor.app.library.data.compose

import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.utils.CachePolicy

interface ComposeMetadataRepositoryInterface {

    fun getMetadataWithCache(): Library
    suspend fun getMetadata(cachePolice: CachePolicy): Library
}
