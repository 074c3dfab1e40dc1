/*
 * Sets one day's sync flag in the metadata cache of the source given at construction. invoke gets
 * the repository from ComposeMetadataRepositoryFactory on each call and does not keep it.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source

class SetMetadataDaySyncInteractor(
    private val source: Source,
    private val day_yyyyMMdd: String,
    private val isDayInSync: Boolean
) {
    operator fun invoke() {
        ComposeMetadataRepositoryFactory.create(source)
            .getMetadataWithCache().setDayInSync(day_yyyyMMdd, isDayInSync)
    }
}
