/*
 * Holds one global library source in memory, starting as RemoteSource until setSource replaces it;
 * marked deprecated with locations.
 */
package com.lansalor.app.library.data

import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source

@Deprecated("Deprecated with Locations")
object LibrarySourceCacheStore {
    private var source: Source = RemoteSource
    fun setSource(source: Source) {
        this.source = source
    }

    fun getSource() = source
}
