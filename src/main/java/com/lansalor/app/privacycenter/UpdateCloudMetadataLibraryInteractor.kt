/*
 * Each call starts a metadata fetch from the remote source with the REFRESH cache policy.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.domain.GetMetadataInteractor

/**
 * Helper interactor that updates cloud/library metadata
 */
class UpdateCloudMetadataLibraryInteractor {
    /**
     * A new GetMetadataInteractor is built per call, so no state is kept here between calls.
     */
    suspend operator fun invoke() {
        GetMetadataInteractor(
            source = RemoteSource,
            cachePolice = CachePolicy.REFRESH,
        ).invoke()
    }
}
