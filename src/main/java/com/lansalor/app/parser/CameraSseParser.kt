/*
 * Applies SSE JSON properties to a CameraInfo, then starts that camera's property discovery.
 */
package com.lansalor.app.parser

import com.lansalor.devices.camera.CameraInfo
import org.json.JSONObject

class CameraSseParser : SseParser<CameraInfo> {

    override fun parseData(device: CameraInfo, jsonObject: JSONObject) {
        device.parsePropertiesJsonObject(jsonObject)
        device.startCameraPropertiesDiscovery()
    }
}
