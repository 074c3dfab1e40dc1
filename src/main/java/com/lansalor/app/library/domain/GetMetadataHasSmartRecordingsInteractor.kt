/*
 * Reports whether the source's cached metadata contains smart recordings. It takes no cache policy
 * and does not suspend.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

internal class GetMetadataHasSmartRecordingsInteractor(
    private val source: Source,
) {
    operator fun invoke() = ComposeMetadataRepositoryFactory.create(source)
        .getMetadataWithCache().hasSmartRecordings()
}
