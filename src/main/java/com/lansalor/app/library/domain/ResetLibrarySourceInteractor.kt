/*
 * Always writes RemoteSource as the single library source, then returns that same object so
 * callers need not read the repository again.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository
import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source

@Deprecated("Deprecated with Locations")
class ResetLibrarySourceInteractor {
    operator fun invoke(): Source {
        LibrarySourceRepository.setSource(RemoteSource)
        return RemoteSource
    }
}
