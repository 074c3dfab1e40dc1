/*
 * Parses a gateway's paired-device JSON into a list of PairedDevice, with the hub id as each
 * parent, and drops duplicate entries.
 */
package com.lansalor.app.setup.security.guided.data.paired

import com.lansalor.base.function.Adapter

import org.json.JSONObject

class PairedDeviceAdapter : Adapter<JSONObject, List<PairedDevice>> {
    override fun convert(input: JSONObject): List<PairedDevice> {
        // Use a set first to automatically filter out any duplicated devices.
        val filters = mutableSetOf<PairedDevice>()
        input?.let { inputNonNull ->
            val gatewayId = inputNonNull.optString("hubId")
            // If pairedDevices is absent, the result is an empty list.
            val pairedDevices = inputNonNull.optJSONArray("pairedDevices")
            pairedDevices?.let { resultsArray ->
                for (i in 0 until resultsArray.length()) {
                    val pairedDeviceJSON = resultsArray.getJSONObject(i)
                    val deviceId = pairedDeviceJSON.optString("deviceId", "")
                    val modelId = pairedDeviceJSON.optString("modelId", "")
                    // Name and onboarded flag are fixed here, so entries are duplicates when
                    // deviceId and modelId match. Missing ids become empty strings.
                    val pairedDevice = PairedDevice(null, gatewayId, deviceId, modelId, false)
                    filters.add(pairedDevice)
                }
            }
        }
        // The set keeps first-seen order, so the list follows the JSON order.
        return filters.toList()
    }
}
