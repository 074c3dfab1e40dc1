/*
 * Loads the source's cached metadata and applies the nullable filter through getMetadataForFilter.
 * The result is then sorted in place, so callers get an ordered list.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

internal class GetMetadataForFilterInteractor(
    private val filter: LibFilter?,
    private val source: Source,
) {
    operator fun invoke() = ComposeMetadataRepositoryFactory.create(source)
        .getMetadataWithCache().getMetadataForFilter(filter).apply {
            sort()
        }
}
