/*
 * Contract for applying a JSON SSE payload to a device of type T.
 */
package com.lansalor.devices.parser

import com.lansalor.devices.ArloSmartDevice
import org.json.JSONObject

interface SseParser<T : ArloSmartDevice> {
  fun parseData(device: T, jsonObject: JSONObject)
}
