/*
 * Returns, as strings, the cameras left in by the nullable filter, read from the source's cached
 * metadata with no location restriction.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

internal class GetMetadataNotFilteredCamsV2Interactor(
    private val source: Source,
    private val filter: LibFilter?,
) {
    operator fun invoke(): List<String> = ComposeMetadataRepositoryFactory.create(source).getMetadataWithCache()
        .getNotFilteredCamerasV2(filter)
}
