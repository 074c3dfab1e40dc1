/*
 * Pairs a device id with optional updated properties as JSON.
 */
package com.lansalor.app.settings.lowlight.ui4.domain.model

import org.json.JSONObject

data class UpdateCameraInfoModel(
    val deviceId: String,
    val updatedProperties: JSONObject?
)
