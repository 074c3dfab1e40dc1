/*
 * Passes an SSE JSON object to the DoorbellInfo's own property parsing, nothing more.
 */
package com.lansalor.devices.parser

import com.lansalor.devices.doorbell.DoorbellInfo
import org.json.JSONObject

class DoorbellSseParser : SseParser<DoorbellInfo> {
  override fun parseData(device: DoorbellInfo, jsonObject: JSONObject) {
    device.parsePropertiesJsonObject(jsonObject)
  }
}
