/*
 * Answers whether recordings exist for the camera with the given id, building a metadata
 * repository for the source on each execute and querying its cached metadata.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.base.clean.domain.Interactor

class GetMetadataRecordingsExistForCameraV2Interactor(
    private val source: Source,
    private val id: String?
) : Interactor<Boolean> {
    override fun execute(): Boolean {
        return ComposeMetadataRepositoryFactory.create(source)
            .getMetadataWithCache().doRecordingsExistForCameraV2(id)
    }
}
