/*
 * Hands SSE JSON to LightInfo.parsePropertiesJsonObject, with no extra step after parsing.
 */
package com.lansalor.app.parser

import com.lansalor.devices.lights.LightInfo
import org.json.JSONObject

class LightSseParser : SseParser<LightInfo> {

    override fun parseData(device: LightInfo, jsonObject: JSONObject) {
        device.parsePropertiesJsonObject(jsonObject)
    }
}
