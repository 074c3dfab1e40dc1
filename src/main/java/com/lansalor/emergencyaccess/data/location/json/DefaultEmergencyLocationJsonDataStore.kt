/*
 * Keeps location JSON in an in-memory map keyed by location id. Setting an existing id replaces
 * its JSON, and the data lives only as long as this instance.
 */
package com.lansalor.emergencyaccess.data.location.json

import org.json.JSONObject
import java.util.HashMap

internal class DefaultEmergencyLocationJsonDataStore : EmergencyLocationJsonDataStore {

    private val locationJsons: MutableMap<String, JSONObject> by lazy { HashMap<String, JSONObject>() }

    override fun set(id: String, json: JSONObject) {
        locationJsons[id] = json
    }

    override fun get(id: String): JSONObject? = locationJsons[id]

    override fun removeAll() = locationJsons.clear()
}
