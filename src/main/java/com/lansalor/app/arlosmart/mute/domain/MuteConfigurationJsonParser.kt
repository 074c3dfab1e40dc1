/*
 * Reads alerts.all.from and alerts.all.to into a MuteConfiguration. Empty or malformed input falls
 * back to the default configuration, which has both times at 0.
 */
package com.lansalor.app.arlosmart.mute.domain

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

class MuteConfigurationJsonParser : Adapter<JSONObject, MuteConfiguration> {
    override fun convert(input: JSONObject): MuteConfiguration {
        if (input.length() == 0) return MuteConfiguration()

        // Kept if parsing throws, so a failure returns a configuration whose getTimeLeft is -1 and
        // isMuted is false.
        var muteConfiguration = MuteConfiguration()
        try {
            val alerts = input.getJSONObject("alerts")
            val all = alerts.getJSONObject("all")
            val startMillis = all.getLong("from")
            val finishMillis = all.getLong("to")
            // Replaced only after both values parse, so a half-read configuration is never
            // returned.
            muteConfiguration = MuteConfiguration(startMillis, finishMillis)
        } catch (e: JSONException) {
            ArloLog.w(TAG, "Cant parse start and stop time in MuteConfiguration json: $input", e)
        }
        return muteConfiguration
    }
}
