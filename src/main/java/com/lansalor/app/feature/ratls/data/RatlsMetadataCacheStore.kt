/*
 * Keeps one Library per base station in memory, keyed by the base station's serial number. Every
 * method works on the same shared map, so getLibrary returns whatever cacheMetadata last parsed
 * into that station's entry, and setAllDaysNeedSync touches every stored entry.
 */
package com.lansalor.app.feature.ratls.data

import com.lansalor.app.camera.Library
import com.lansalor.app.camera.LibraryMetadataCameraDayObject
import com.lansalor.devices.camera.BaseStation

import java.util.HashMap

object RatlsMetadataCacheStore {
    // K -> serialNumber. V -> metadata
    private val baseStationsLibraries = HashMap<String, Library>()

    /**
     * The first call for a serial number stores an empty Library, so callers never get null, and
     * later calls return that same instance.
     */
    fun getLibrary(baseStation: BaseStation): Library {
        return baseStationsLibraries[baseStation.serialNumber]
                ?: Library().also { baseStationsLibraries[baseStation.serialNumber] = it }
    }

    fun cacheMetadata(
            baseStation: BaseStation,
            mapMetadata: HashMap<String, HashMap<String, LibraryMetadataCameraDayObject>>
    ) {
        baseStationsLibraries.getOrPut(baseStation.serialNumber, { Library() }).run {
            // This flag is set before parsing, on each cacheMetadata call.
            setDaysNeverSync(true)
            parseMetadataHashMap(mapMetadata)
        }
    }

    fun setAllDaysNeedSync() {
        baseStationsLibraries.forEach {
            it.value.setAllDaysNeedSync()
        }
    }
}
