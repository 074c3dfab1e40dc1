/*
 * Passes SSE JSON straight to DoorbellInfo.parsePropertiesJsonObject; unlike the camera parser, it
 * starts no discovery afterwards.
 */
package com.lansalor.app.parser

import com.lansalor.devices.doorbell.DoorbellInfo
import org.json.JSONObject

class DoorbellSseParser : SseParser<DoorbellInfo> {

    override fun parseData(device: DoorbellInfo, jsonObject: JSONObject) {
        device.parsePropertiesJsonObject(jsonObject)
    }
}
