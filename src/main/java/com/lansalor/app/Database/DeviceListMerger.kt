package com.lansalor.app.Database

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Merges [jsonDevices] into a device array by uniqueId.
 * A device in [jsonDevices] replaces the entry with the same uniqueId in place; the others are appended.
 */
internal class DeviceListMerger(private val jsonDevices: JSONArray) : (JSONArray) -> JSONArray {

    override fun invoke(devicesArray: JSONArray): JSONArray {
        // Build map of the devices to add by uniqueId
        val newDevicesMap = HashMap<String, JSONObject>()
        val newLength = jsonDevices.length()
        for (i in 0 until newLength) {
            try {
                val device = jsonDevices.getJSONObject(i)
                val uniqueId = device.getString("uniqueId")
                // If jsonDevices repeats a uniqueId, the later entry wins.
                newDevicesMap[uniqueId] = device
            } catch (e: JSONException) {
                // An entry that is not an object or has no uniqueId is left out of the result.
                e.printStackTrace()
            }
        }

        val mergedArray = JSONArray()

        // Keep the order of the existing devices, replacing those that are also being added
        val existingLength = devicesArray.length()
        for (i in 0 until existingLength) {
            try {
                val existingDevice = devicesArray.getJSONObject(i)
                val uniqueId = existingDevice.getString("uniqueId")

                if (newDevicesMap.containsKey(uniqueId)) {
                    // Known device - use the added version
                    mergedArray.put(newDevicesMap[uniqueId])
                    // Removed so it is not appended again at the end. A second existing entry with
                    // the same uniqueId keeps its old version.
                    newDevicesMap.remove(uniqueId)
                } else {
                    // Device not being added - keep it as is
                    mergedArray.put(existingDevice)
                }
            } catch (e: JSONException) {
                // Existing entries without a uniqueId are dropped from the merged array.
                e.printStackTrace()
            }
        }

        // Append added devices that weren't in the existing array
        for (newDevice in newDevicesMap.values) {
            // Added devices come out in HashMap order, not input order. Example: existing [A, B]
            // plus new [B', C] gives [A, B', C].
            mergedArray.put(newDevice)
        }

        return mergedArray
    }
}
