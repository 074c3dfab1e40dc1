/*
 * Turns a JSON object shaped as alerts → {locationId: {from, to}} into a map from location id to
 * LocationsMuteConfiguration. It reads back the shape that LocationsMuteConfiguration.toJsonObject
 * writes.
 */
package com.lansalor.app.arlosmart.mute.domain

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import java.util.LinkedHashMap

import org.json.JSONException
import org.json.JSONObject

class LocationMuteConfigurationJsonParser : Adapter<JSONObject, Map<String, LocationsMuteConfiguration>> {

    override fun convert(input: JSONObject): Map<String, LocationsMuteConfiguration> {
        // An empty object yields an empty map without looking for alerts.
        if (input.length() == 0) return emptyMap()

        // LinkedHashMap keeps entries in the order the JSON keys were iterated.
        val timesMap = LinkedHashMap<String, LocationsMuteConfiguration>()
        try {
            val alerts = input.getJSONObject("alerts")
            val ids = alerts.keys()
            ids.forEach { id ->
                val jsonObject = alerts.getJSONObject(id)
                val startMillis = jsonObject.getLong("from")
                val finishMillis = jsonObject.getLong("to")

                timesMap[id] = LocationsMuteConfiguration(startMillis, finishMillis, id)
            }

            return timesMap
        } catch (e: JSONException) {
            ArloLog.w(TAG, "Cant parse start and stop time in MuteConfiguration json: $input", e)
            return emptyMap()
        }
    }
}
