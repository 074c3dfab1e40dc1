/*
 * Asks LibrarySourceForLocationRepository to reset its per-location sources, taking no arguments
 * and returning nothing.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository

class ResetLibrarySourceForLocationsInteractor {
    operator fun invoke() {
        LibrarySourceForLocationRepository.resetSources()
    }
}
