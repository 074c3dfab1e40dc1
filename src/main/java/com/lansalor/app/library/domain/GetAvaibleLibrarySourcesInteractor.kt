package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository
import com.lansalor.app.library.data.compose.Source

/**
 * This interactor checks which of the sources for library are available
 * and returns the available sources
 */
@Deprecated("Deprecated with Locations")
internal class GetAvaibleLibrarySourcesInteractor {

    operator fun invoke(): List<Source> {
        // Returns the repository's list as is, with no location filtering, unlike the ForLocation
        // variant.
        return LibrarySourceRepository.getAvaibleSources()
    }
}
