/*
 * Builds the filtered metadata for one location. It loads the source's cached metadata and passes
 * its mapMetadataV2, with the nullable filter, the location id and the location repository, to the
 * shared location helper. The result is then sorted before it is returned.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.library.getMetadataForFilterForLocations
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.locations.data.repo.UserLocationsRepository

internal class GetMetadataForFilterAndLocationsInteractor(
    private val filter: LibFilter?,
    private val source: Source,
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
) {

    operator fun invoke() =
        ComposeMetadataRepositoryFactory.create(source)
            .getMetadataWithCache().mapMetadataV2.run {
                getMetadataForFilterForLocations(
                    this,
                    filter,
                    locationId,
                    userLocationsRepository
                )
            }.apply {
                // The helper's result is sorted in place, so callers receive it already ordered.
                sort()
            }
}
