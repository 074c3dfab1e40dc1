package com.lansalor.app.arlosmart.overlaymessages.data

import org.json.JSONObject

/**
 * Parses a JSON object keyed by device id into a device-indexed
 * collection of OverlayModel objects
 *
 */
class DeviceOverlayParser {

    fun parseDeviceOverlay(json: JSONObject): Map<String, OverlayModel> {
        val overlayParser = OverlayParser()

        // Every value must be a JSON object; any other value makes getJSONObject throw and aborts
        // the whole parse.
        return json.keys()
            .asSequence()
            .map { it to (json.getJSONObject(it)).let(overlayParser::parse) }
            .map { it.first to OverlayModel(it.second.toMutableMap()) }
            .toMap()
    }
}
