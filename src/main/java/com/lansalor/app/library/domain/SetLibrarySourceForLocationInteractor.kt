/*
 * Stores the constructor's source under its location id, which may be null; the expression body
 * makes invoke return setSource's result.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.Source

class SetLibrarySourceForLocationInteractor(
    private val locationId: String?,
    private val source: Source
) {
    operator fun invoke() =
        LibrarySourceForLocationRepository.setSource(locationId, source)
}
