/*
 * Builds a JSON object of siren settings through chained calls. Each setter writes one key, using
 * the enum name for enum values, and returns the same editor. A JSONException is printed and
 * swallowed, so the chain continues and that key may be absent. Callers read the result from json,
 * which only code in the same module can reassign.
 */
package com.lansalor.app.devices.siren

import org.json.JSONException
import org.json.JSONObject

class PropertiesEditor {
        /**
         * The object starts empty, and repeated calls for the same key overwrite the earlier
         * value.
         */
        var json: JSONObject
            internal set

        fun setVolume(volume: Int): PropertiesEditor {
            try {
                json.put("volume", volume)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return this
        }

        fun setSirenState(sirenState: SirenState): PropertiesEditor {
            try {
                json.put("sirenState", sirenState.name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return this
        }

        fun setPattern(pattern: Pattern): PropertiesEditor {
            try {
                json.put("pattern", pattern.name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return this
        }

        fun setDuration(duration: Int): PropertiesEditor {
            try {
                json.put("duration", duration)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return this
        }

        fun setSirenType(sirenType: Type): PropertiesEditor {
            try {
                json.put("sirenType", sirenType.name)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return this
        }

        init {
            json = JSONObject()
        }
    }
