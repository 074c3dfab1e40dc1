/*
 * Pairs a device's serial number and model id; each constructor starts isAddRequired as true.
 */
package com.lansalor.app.devices

import org.json.JSONObject

data class SyncedDevice(val serialNumber: String?, val modelId: String?, var isAddRequired: Boolean = true) {
    /**
     * Missing JSON keys give null fields.
     */
    constructor(deviceJson: JSONObject) : this(deviceJson.optString("serialNumber", null), deviceJson.optString("modelId", null), true)
    constructor(serialNumber :String?,modelId :String?): this(serialNumber, modelId, true)
}
