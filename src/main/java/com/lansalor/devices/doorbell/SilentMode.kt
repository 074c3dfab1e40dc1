/*
 * Reads the "silentMode" object out of a doorbell's properties once, at construction, into
 * read-only flags and a per-chime map.
 */
package com.lansalor.devices.doorbell

import java.util.Hashtable

import org.json.JSONObject

class SilentMode(jsonProperties: JSONObject) {

    var isActive = false
        private set

    var isCall = false
        private set

    /**
     * Maps chime id to flag, filled from the "chimes" object; stays empty when that key is
     * missing.
     */
    val chimes: Hashtable<String, Boolean> = Hashtable()

    init {
        parseJsonObject(jsonProperties)
    }

    private fun parseJsonObject(jsonProperties: JSONObject) {
        // Yields null when "silentMode" is not an object, so construction keeps the
        // defaults.
        val jsonSilentMode = jsonProperties.optJSONObject("silentMode")
        if (jsonSilentMode?.has("active") == true)
            isActive = jsonSilentMode.getBoolean("active")
        if (jsonSilentMode?.has("call") == true) isCall = jsonSilentMode.getBoolean("call")
        if (jsonSilentMode?.has("chimes") == true) {
            val jsonArray = jsonSilentMode.getJSONObject("chimes")
            val keysItr: Iterator<String> = jsonArray.keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                // A non-boolean value throws JSONException, which propagates out of the
                // constructor.
                val value = jsonArray.getBoolean(key)
                chimes[key] = value
            }
        }
    }

}
