/*
 * Builds a map from userId to GlobalFeatureLocationInfo out of a JSON array of objects that each
 * hold features, userId and userRole. The injected GlobalFeaturesAdapter converts each features
 * array.
 */
package com.lansalor.app.arlosmart.access.global

import com.lansalor.base.function.Adapter
import org.json.JSONArray

class SharedGlobalFeaturesAdapter constructor(private val globalFeaturesAdapter: GlobalFeaturesAdapter):
    Adapter<JSONArray, Map<String, GlobalFeatureLocationInfo>> {

    override fun convert(input: JSONArray): Map<String, GlobalFeatureLocationInfo> {
        val locationsMap = mutableMapOf<String, GlobalFeatureLocationInfo>()

        for (i in 0 until input.length()) {
            val locationInfoJson = input.getJSONObject(i)
            // org.json getters throw JSONException on a missing key, so one malformed entry aborts
            // the whole conversion.
            val featuresInfoJson = locationInfoJson.getJSONArray("features")
            val locationId = locationInfoJson.getString("userId")
            val locationFeatures = globalFeaturesAdapter.convert(featuresInfoJson)
            val locationRole = locationInfoJson.getString("userRole")
            // A later entry with the same userId replaces the earlier one, so the last occurrence
            // wins.
            locationsMap[locationId] = GlobalFeatureLocationInfo(locationFeatures, locationId, locationRole)
        }

        return locationsMap
    }
}
