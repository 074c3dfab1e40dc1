/*
 * Passes an SSE JSON object to the LightInfo's own property parsing, nothing more.
 */
package com.lansalor.devices.parser

import com.lansalor.devices.lights.LightInfo
import org.json.JSONObject

class LightSseParser : SseParser<LightInfo> {
  override fun parseData(device: LightInfo, jsonObject: JSONObject) {
    device.parsePropertiesJsonObject(jsonObject)
  }
}
