/*
 * Flattens the planDetails object of a service-plan JSON response into string pairs for Swrve.
 * Plan-level fields are copied first, then each addon's fields, then each enabled device's fields
 * prefixed with its modelId. Keys listed in SwrveServiceLevelBlacklist are skipped. All three
 * steps write into one map, so a later write replaces an earlier one under the same key.
 */
package com.lansalor.app.utils.swrve

import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SwrveServiceLevelAdapter : Adapter<JSONObject, HashMap<String, String>> {

    override fun convert(input: JSONObject): HashMap<String, String> {
        val swrveInfoMap = HashMap<String, String>()
        return processServicePlan(input, swrveInfoMap)
    }

    fun processServicePlan(jsonObject: JSONObject, infoMap: HashMap<String, String>): HashMap<String, String> {
        // A missing planDetails or array throws before anything is copied; on any parse error the
        // map filled so far is returned, so the result can be partial.
        try {
            val planDetailsObject = jsonObject.getJSONObject("planDetails")
            val addonsAdded = planDetailsObject.getJSONArray("addonsAdded")
            val devicesEnabled = planDetailsObject.getJSONArray("devicesEnabled")
            processPlanDetailsObject(planDetailsObject, infoMap)
            processAddonArray(addonsAdded, infoMap)
            processDeviceEnabledArray(devicesEnabled, infoMap)
        } catch (e: JSONException) {
            ArloLog.e(TAG, "Error parsing serviceLevel/v4 response for Swrve SmartInfoEvent", e)
        }
        return infoMap
    }

    private fun processDeviceEnabledArray(
        devicesEnabled: JSONArray,
        swrveInfoMap: HashMap<String, String>
    ) {
        val tempServiceLevelInfoMap = mutableMapOf<String, String>()
        for (i in 0 until devicesEnabled.length()) {
            // Reset for each device; without a modelId the prefix stays empty, giving keys that
            // start with an underscore.
            var uniqueIdentifierOfDevice = ""
            val jsonObject = devicesEnabled.getJSONObject(i)
            for (key in jsonObject.keys()) {
                val swrveCompatibleKeyName = checkSwrveServiceLevelBlacklist(key!!) ?: continue
                if (swrveCompatibleKeyName.equals("modelId", true)) {
                    uniqueIdentifierOfDevice = jsonObject.get(swrveCompatibleKeyName).toString()
                }
                // Collected first because modelId may come after other keys in iteration order.
                tempServiceLevelInfoMap[swrveCompatibleKeyName] =
                    jsonObject.get(swrveCompatibleKeyName).toString()
            }
            for ((key, value) in tempServiceLevelInfoMap) {
                // modelId A1 with key x gives A1_x; modelId itself becomes A1_modelId. Devices
                // sharing a modelId write the same keys, so the last one wins.
                swrveInfoMap["${uniqueIdentifierOfDevice}_$key"] = value
            }
            tempServiceLevelInfoMap.clear()
        }
    }

    private fun processPlanDetailsObject(
        planDetailsObject: JSONObject,
        swrveInfoMap: HashMap<String, String>
    ) {
        for (key in planDetailsObject.keys()) {
            val swrveCompatibleKeyName = checkSwrveServiceLevelBlacklist(key!!) ?: continue
            // The nested arrays are flattened by their own methods.
            if (key.equals("devicesEnabled", true) || key.equals("addonsAdded", true)) {
                continue
            }
            planDetailsObject.get(swrveCompatibleKeyName).let {
                swrveInfoMap[swrveCompatibleKeyName] = it.toString()
            }
        }
    }

    private fun processAddonArray(
        addonsAdded: JSONArray,
        swrveInfoMap: HashMap<String, String>
    ) {
        for (i in 0 until addonsAdded.length()) {
            val jsonObject = addonsAdded.getJSONObject(i)
            for (key in jsonObject.keys()) {
                val swrveCompatibleKeyName = checkSwrveServiceLevelBlacklist(key) ?: continue
                if (key.equals("devicesEnabled", true)) {
                    continue
                }
                // Addon fields are stored unprefixed, so a later addon with the same key replaces
                // an earlier one and can replace a plan-level field.
                jsonObject.get(swrveCompatibleKeyName).let {
                    swrveInfoMap[swrveCompatibleKeyName] = it.toString()
                }
            }
        }
    }

    /**
     * Returns null for blacklisted keys so callers can skip them with ?: continue. The match is
     * exact and case-sensitive.
     */
    private fun checkSwrveServiceLevelBlacklist(keyName: String): String? {
        for (listItem in SwrveServiceLevelBlacklist.values()) {
            if (keyName == listItem.key) {
                return null
            }
        }
        return keyName
    }
}
