/*
 * Contract for storing location JSON by id, reading it back, and clearing everything.
 */
package com.lansalor.emergencyaccess.data.location.json

import org.json.JSONObject

interface EmergencyLocationJsonDataStore {

    fun set(id: String, json: JSONObject)

    fun get(id: String): JSONObject?

    fun removeAll()
}
