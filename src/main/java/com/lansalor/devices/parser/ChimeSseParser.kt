/*
 * Passes an SSE JSON object to the ChimeInfo's own property parsing, nothing more.
 */
package com.lansalor.devices.parser

import com.lansalor.devices.chime.ChimeInfo
import org.json.JSONObject

class ChimeSseParser : SseParser<ChimeInfo> {
  override fun parseData(device: ChimeInfo, jsonObject: JSONObject) {
    device.parsePropertiesJsonObject(jsonObject)
  }
}
