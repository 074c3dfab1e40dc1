/*
 * Lists the sources from LibrarySourceRepository whose isReady check passes, without the
 * per-location filtering that GetReadyLibrarySourcesForLocationInteractor applies.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository
import com.lansalor.app.library.data.compose.Source

@Deprecated("Deprecated with Locations")
class GetReadyLibrarySourcesInteractor() {
    suspend operator fun invoke(): List<Source> {
        return LibrarySourceRepository.getAvaibleSources().filter { it.isReady() }
    }
}
