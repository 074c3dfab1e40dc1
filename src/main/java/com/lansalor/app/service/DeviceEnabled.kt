/*
 * Holds a device's id, name, expiry and local live streaming resolution, read from JSON.
 */
package com.lansalor.app.service

import org.json.JSONObject

data class DeviceEnabled(
    val deviceId: String,
    val deviceName: String,
    val expiryDate: Long = -1L,
    val localLiveStreamingResolution: String
) {
    companion object {
        /**
         * Missing text fields become empty strings, and a missing expiryDate falls back to
         * defaultExpireDate, which is -1 unless given.
         */
        @JvmStatic
        fun parseFromJson(json: JSONObject, defaultExpireDate: Long = -1): DeviceEnabled =
            DeviceEnabled(
                json.optString("deviceId", ""),
                json.optString("deviceName", ""),
                json.optLong("expiryDate", defaultExpireDate),
                json.optString("localLiveStreamingResolution", "")
            )
    }
}
