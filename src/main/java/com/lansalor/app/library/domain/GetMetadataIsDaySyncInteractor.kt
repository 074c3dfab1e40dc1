/*
 * Asks the source's cached metadata whether the given day string is in sync. The Boolean comes
 * straight from isDayInSync.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

internal class GetMetadataIsDaySyncInteractor(
    private val source: Source,
    private val day_yyyyMMdd: String,
) {
    operator fun invoke(): Boolean =
        ComposeMetadataRepositoryFactory.create(source).getMetadataWithCache().isDayInSync(day_yyyyMMdd)
}
