/*
 * Passes SSE JSON to ChimeInfo.parsePropertiesJsonObject; unlike the camera parser, it takes no
 * further step.
 */
package com.lansalor.app.parser

import com.lansalor.devices.chime.ChimeInfo
import org.json.JSONObject

class ChimeSseParser : SseParser<ChimeInfo> {

    override fun parseData(device: ChimeInfo, jsonObject: JSONObject) {
        device.parsePropertiesJsonObject(jsonObject)
    }
}
