/*
 * Pairs a serial number and model id with an add flag; the JSON constructor reads both fields and
 * leaves the flag true.
 */
package com.lansalor.devices

import org.json.JSONObject

data class SyncedDevice @JvmOverloads constructor(
    val serialNumber: String?,
    val modelId: String?,
    var isAddRequired: Boolean = true
) {
    constructor(deviceJson: JSONObject) : this(
        serialNumber = deviceJson.optString("serialNumber", null),
        modelId = deviceJson.optString("modelId", null)
    )
}
