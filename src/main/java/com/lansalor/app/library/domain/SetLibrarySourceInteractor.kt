/*
 * Writes the constructor's source to LibrarySourceRepository; the expression body makes invoke
 * return setSource's result unchanged.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository
import com.lansalor.app.library.data.compose.Source

@Deprecated("Deprecated with Locations")
class SetLibrarySourceInteractor(
    private val source: Source
) {
    operator fun invoke() =
        LibrarySourceRepository.setSource(source)
}
