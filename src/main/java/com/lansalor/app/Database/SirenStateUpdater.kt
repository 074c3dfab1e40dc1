/*
 * Acts as a function over a devices JSON array: for each device whose deviceId matches, it writes
 * the given siren state name into every resource of type siren, changing the array in place and
 * returning it.
 */
package com.lansalor.app.Database

import com.lansalor.devices.siren.SirenState
import org.json.JSONArray
import org.json.JSONException

internal class SirenStateUpdater(private val deviceId: String, private val state: SirenState) : (JSONArray) -> JSONArray {
    override fun invoke(devices: JSONArray): JSONArray {
        for (i in 0 until devices.length()) {
            // A JSON error, such as a missing properties or resources key, skips the rest of that
            // device, and the loop then moves on to the next one.
            try {
                val device = devices.getJSONObject(i)
                // There is no early exit, so every entry with this id is updated, not just the
                // first.
                if (device.getString("deviceId") == deviceId) {
                    val resources = device.getJSONObject("properties").getJSONArray("resources")
                    for (j in 0 until resources.length()) {
                        val resource = resources.getJSONObject(j)
                        if (resource.getString("type") == "siren") {
                            resource.put("sirenState", state.name)
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignore
            }
        }
        return devices
    }
}
