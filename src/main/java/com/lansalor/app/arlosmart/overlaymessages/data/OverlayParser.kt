/*
 * Turns one device's JSON object into overlay flags and drops keys that match no Overlay;
 * optBoolean gives false for values it cannot read as booleans.
 */
package com.lansalor.app.arlosmart.overlaymessages.data

import org.json.JSONObject

open class OverlayParser {

    fun parse(json: JSONObject): Map<Overlay, Boolean> =
        json.keys()
            .asSequence()
            .map { Overlay.fromParameterName(it) }
            .filterNotNull()
            .map { it to json.optBoolean(it.parameterName) }
            .toMap()
}
