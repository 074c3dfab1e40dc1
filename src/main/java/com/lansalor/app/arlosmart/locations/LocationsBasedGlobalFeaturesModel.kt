/*
 * Parses a JSON object keyed by location id into per-location feature flags held in a map. The
 * constructor and updateModels both clear the map and then reparse, so each update replaces every
 * earlier entry rather than merging with it.
 */
package com.lansalor.app.arlosmart.locations

import org.json.JSONObject

class LocationsBasedGlobalFeaturesModel(json: JSONObject) {

    private val modelsMap = mutableMapOf<String, LocationBasedGlobalFeaturesModel>()

    val models: Map<String, LocationBasedGlobalFeaturesModel>
        get() = modelsMap

    init {
        updateModels(json)
    }

    private fun parse(json: JSONObject) {
        for (locationId in json.keys()) {
            val locationNode = json.getJSONObject(locationId)
            val callFriend = locationNode.optBoolean("callFriend", false)
            // The JSON key for the e911 flag is "911"; any missing flag defaults to false.
            val e911 = locationNode.optBoolean("911", false)
            val directDispatch = locationNode.optBoolean("directDispatch", false)
            modelsMap.put(locationId, LocationBasedGlobalFeaturesModel(callFriend, e911, directDispatch))
        }
    }

    fun updateModels(json: JSONObject) {
        modelsMap.clear()
        parse(json)
    }

    fun getModelById(locationId: String): LocationBasedGlobalFeaturesModel? {
        return modelsMap.get(locationId)
    }
}
