/*
 * Keeps location JSON in memory only, so contents last only as long as the instance.
 */
package com.lansalor.locations.data.store.local

import org.json.JSONObject

internal class UserLocationsJsonDataStoreImpl : UserLocationsJsonDataStore {

    private var locationJsons: Map<String, JSONObject?> = emptyMap()

    override fun set(locations: Map<String, JSONObject?>){
        // Copying the map means later changes to the caller's map don't alter the stored entries.
        locationJsons = HashMap(locations)
    }

    override fun get(id: String): JSONObject? {
       return locationJsons[id]
    }

    override fun removeAll() {
        locationJsons = emptyMap()
    }
}
