/*
 * Contract for applying an SSE JSON payload to a device of type T.
 */
package com.lansalor.app.parser

import com.lansalor.devices.ArloSmartDevice
import org.json.JSONObject

interface SseParser<T: ArloSmartDevice> {
    fun parseData(device: T, jsonObject: JSONObject)
}
