/*
 * Builds a doorbell chime melody from a JSON object, reading its track id and volume when
 * constructed.
 */
package com.lansalor.devices.doorbell

import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

class ChimeMelody(json: JSONObject) {

    var trackID: String? = null
        private set
    var title: String? = null
    var volume: Int = 0
        private set
    var chimeID: String? = null

    init {
        parseJsonObject(json)
    }

    private fun parseJsonObject(json: JSONObject) {

        try {
            if (json.has("trackId")) trackID = json.getString("trackId")

            if (json.has("volume")) volume = json.getInt("volume")

        } catch (e: JSONException) {
            // A malformed value is logged, not thrown; fields read before it keep their values and
            // the rest keep their defaults.
            ArloLog.e(javaClass.name, "Exception ChimeMelody: ", e)
        }

    }

}
