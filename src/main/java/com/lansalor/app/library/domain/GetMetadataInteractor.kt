/*
 * Suspends to load the Library metadata through the repository's getMetadata using the caller's
 * cache policy. The sibling interactors instead read getMetadataWithCache without suspending.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

internal class GetMetadataInteractor(
    private val source: Source,
    private val cachePolice: CachePolicy,
) {
    suspend operator fun invoke(): Library = ComposeMetadataRepositoryFactory.create(source).getMetadata(cachePolice)
}
