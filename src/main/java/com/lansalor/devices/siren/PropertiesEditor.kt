/*
 * Builds a siren properties JSON object through chained setters, each writing one key and
 * returning the same editor. Enum values are stored by name, and a failed put is printed and
 * skipped so chaining goes on. Instances come from SirenModule.edit(), and only this module can
 * replace json.
 */
package com.lansalor.devices.siren

import com.lansalor.devices.security.siren.Type

import org.json.JSONException
import org.json.JSONObject

class PropertiesEditor internal constructor() {
    var json: JSONObject = JSONObject()
        internal set

    fun setVolume(volume: Int): PropertiesEditor {
        try {
            // Repeated calls overwrite the same key, so the last value wins.
            this.json.put("volume", volume)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun setSirenState(sirenState: SirenState): PropertiesEditor {
        try {
            this.json.put("sirenState", sirenState.name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun setPattern(pattern: Pattern): PropertiesEditor {
        try {
            this.json.put("pattern", pattern.name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun setDuration(duration: Int): PropertiesEditor {
        try {
            this.json.put("duration", duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun setSirenType(sirenType: Type): PropertiesEditor {
        try {
            this.json.put("sirenType", sirenType.name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }
}
