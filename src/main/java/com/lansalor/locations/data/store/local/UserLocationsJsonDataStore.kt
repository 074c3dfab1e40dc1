/*
 * Holds raw location JSON keyed by id, replaced wholesale and read singly.
 */
package com.lansalor.locations.data.store.local

import org.json.JSONObject

interface UserLocationsJsonDataStore {
    fun set(
        locations: Map<String, JSONObject?>
    )

    fun get(id: String): JSONObject?

    fun removeAll()
}
