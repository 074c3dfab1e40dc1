/*
 * Lists the cameras the filter leaves in for one location. It reads the source's cached metadata
 * and hands its mapMetadataV2, with the filter, location id and location repository, to
 * getNotFilteredCamerasForLocations. Unlike the filtered-metadata interactor, it does not sort the
 * result.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.library.getNotFilteredCamerasForLocations
import com.lansalor.app.library.data.compose.ComposeMetadataRepositoryFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.locations.data.repo.UserLocationsRepository

internal class GetMetadataNotFilteredCamsV2ForLocationsInteractor(
    private val source: Source,
    private val filter: LibFilter?,
    private val locationId: String,
    private val userLocationsRepository: UserLocationsRepository,
) {
    operator fun invoke() =
        ComposeMetadataRepositoryFactory.create(source)
            .getMetadataWithCache().mapMetadataV2.run {
                getNotFilteredCamerasForLocations(
                    this,
                    filter,
                    locationId,
                    userLocationsRepository
                )
            }
}
