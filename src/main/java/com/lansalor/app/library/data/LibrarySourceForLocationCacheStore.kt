/*
 * Keeps one library source per location id in memory; a null id is ignored on write, and an
 * unknown or null id reads as RemoteSource until resetSources clears every entry.
 */
package com.lansalor.app.library.data

import com.lansalor.app.library.data.compose.RemoteSource
import com.lansalor.app.library.data.compose.Source

object LibrarySourceForLocationCacheStore {
    private var sources: MutableMap<String, Source> = mutableMapOf()
    fun setSource(locationId: String?, source: Source) {
        locationId?.let {
            sources[it] = source
        }
    }

    fun getSource(locationId: String?): Source = sources[locationId] ?: run { RemoteSource }

    fun resetSources() {
        sources = mutableMapOf()
    }
}
