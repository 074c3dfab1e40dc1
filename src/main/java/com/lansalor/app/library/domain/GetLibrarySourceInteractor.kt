/*
 * Returns the single library source from the deprecated repository, which has no per-location
 * lookup.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository

@Deprecated("Deprecated with Locations")
internal class GetLibrarySourceInteractor {

    operator fun invoke() = LibrarySourceRepository.getSource()
}
