/*
 * Builds a metadata repository for the given Source through ComposeMetadataRepositoryFactory on
 * each execute call and returns its Library from getMetadataWithCache.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.Library
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.base.clean.domain.Interactor

class GetMetadataFromCacheInteractor(private val source: Source) : Interactor<Library> {
    override fun execute(): Library = ComposeMetadataRepositoryFactory.create(source).getMetadataWithCache()
}
