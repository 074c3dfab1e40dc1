/*
 * Reads a doorbell's silent-mode settings from the "silentMode" child object: the active and call
 * flags when present, plus a map from each chime ID under "chimes" to its flag.
 */
package com.lansalor.app.devices.doorbell

import org.json.JSONObject
import java.util.Hashtable

class SilentMode(json: JSONObject) {

    var isActive : Boolean = false
        private set
    var isCall : Boolean = false
        private set
    val chimes : Hashtable<String, Boolean>

    init {
        // Must exist before parsing, since parseJsonObject writes into it.
        chimes = Hashtable()

        parseJsonObject(json)
    }

    private fun parseJsonObject(json: JSONObject) {
        // Nothing here catches errors, so a missing "silentMode" object throws JSONException out
        // of the constructor.
        val silentMode = json.getJSONObject("silentMode")

        if(silentMode.has("active")) {
            this.isActive = silentMode.getBoolean("active")
        }
        if(silentMode.has("call")) {
            this.isCall = silentMode.getBoolean("call")
        }
        if(silentMode.has("chimes")) {
            val jChimes = silentMode.getJSONObject("chimes")
            val itr = jChimes.keys()
            while(itr.hasNext()) {
                val chimeID = itr.next()
                val inSilentMode = jChimes.getBoolean(chimeID)
                chimes[chimeID] = inSilentMode
            }
        }
    }

}
