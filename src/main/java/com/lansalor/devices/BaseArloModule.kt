package com.lansalor.devices

import org.json.JSONObject

/**
 * Base interface for all module with ability to parse database and properties JSON objects.
 */
interface BaseArloModule {
    fun parseDatabaseJsonObject(json: JSONObject)
    fun parsePropertiesJsonObject(json: JSONObject)
}
