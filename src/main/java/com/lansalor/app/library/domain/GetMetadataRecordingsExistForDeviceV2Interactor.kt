/*
 * Checks the source's cached metadata for whether recordings exist for the camera id. A null id is
 * passed through unchanged.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

internal class GetMetadataRecordingsExistForDeviceV2Interactor(private val source: Source, private val id: String?) {
    operator fun invoke() =
        ComposeMetadataRepositoryFactory.create(source).getMetadataWithCache().doRecordingsExistForCameraV2(id)
}
