/*
 * Applies an SSE JSON object to a CameraInfo's properties, then starts camera property discovery.
 */
package com.lansalor.devices.parser

import com.lansalor.devices.camera.CameraInfo
import org.json.JSONObject

class CameraSseParser : SseParser<CameraInfo> {
  override fun parseData(device: CameraInfo, jsonObject: JSONObject) {
    device.parsePropertiesJsonObject(jsonObject)
    device.startCameraPropertiesDiscovery()
  }
}
