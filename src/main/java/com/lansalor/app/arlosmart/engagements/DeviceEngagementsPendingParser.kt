/*
 * Turns a JSON object keyed by device id into a map from each device id to its pending-engagements
 * model. Each nested object is passed to EngagementsPendingParser.
 */
package com.lansalor.app.arlosmart.engagements

import org.json.JSONObject

internal class DeviceEngagementsPendingParser {

    fun parseDeviceEngagements(json: JSONObject): Map<String /* deviceId */, EngagementsPendingModel> {
        val engagementsPendingParser = EngagementsPendingParser()
        return json.keys()
            .asSequence()
            .associate {
                // getJSONObject throws JSONException if any device's value is not a JSON object,
                // which aborts the whole parse.
                val engagementsPendingJson = json.getJSONObject(it)
                it to engagementsPendingParser.parse(engagementsPendingJson)
            }
            .mapValues { (_, map) -> EngagementsPendingModel(map.toMutableMap()) }
    }
}
