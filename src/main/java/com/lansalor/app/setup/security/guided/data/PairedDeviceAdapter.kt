/*
 * Turns a paired-devices JSON response into a list of PairedDevice, each tagged with the
 * response's hubId as its parent.
 */
package com.lansalor.app.setup.security.guided.data

import com.lansalor.base.function.Adapter
import org.json.JSONObject

class PairedDeviceAdapter : Adapter<JSONObject, List<PairedDevice>> {
    override fun convert(input: JSONObject): List<PairedDevice> {
        // A linked set drops entries equal in all four fields but keeps array order, so a repeated
        // device appears once.
        val devices = linkedSetOf<PairedDevice>()
        input?.run {
            val parent = optString("hubId")
            val deviceArray = optJSONArray("pairedDevices")
            deviceArray?.run {
                for (i in 0 until length()) {
                    // getJSONObject throws JSONException if an array element is not an object.
                    val deviceJson = getJSONObject(i)
                    val deviceId = deviceJson.optString("deviceId", "")
                    val modelId = deviceJson.optString("modelId", "")
                    devices.add(PairedDevice(parent, deviceId, modelId))
                }
            }
        }
        return devices.toList()
    }
}
