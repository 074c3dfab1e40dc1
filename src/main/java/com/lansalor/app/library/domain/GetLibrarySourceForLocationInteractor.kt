/*
 * Returns the library source stored for the location id given at construction. It delegates to the
 * injected repository instance rather than a shared object.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository

internal class GetLibrarySourceForLocationInteractor(
    private val locationId: String,
    private val librarySourceForLocationsRepository: LibrarySourceForLocationRepository
) {

    operator fun invoke() = librarySourceForLocationsRepository.getSource(locationId)
}
