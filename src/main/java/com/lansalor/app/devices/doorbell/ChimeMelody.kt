/*
 * Builds a chime melody from JSON: after all fields are reset, only "trackId" and "volume" are
 * read, each when present, so missing keys leave null and 0.
 */
package com.lansalor.app.devices.doorbell

import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class ChimeMelody(json: JSONObject) {
    var chimeID : String?
    var title : String?
    var trackID : String?
        private set
    var volume : Int
        private set

    init {
        chimeID = null
        title = null
        trackID = null
        volume = 0

        parseJsonObject(json)
    }

    private fun parseJsonObject(json: JSONObject) {
        try {
            if(json.has("trackId")) {
                this.trackID = json.getString("trackId")
            }
            if(json.has("volume")) {
                this.volume = json.getInt("volume")
            }
        } catch (e: JSONException) {
            // Read errors are logged, not thrown, so a partly parsed melody still results.
            ArloLog.e(javaClass.name, "Exception ChimeMelody: ", e)
        }
    }


}
