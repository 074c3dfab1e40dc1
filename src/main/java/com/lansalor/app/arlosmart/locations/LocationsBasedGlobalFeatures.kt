/*
 * Builds a per-location map of enabled features from two JSON objects of owned and shared
 * locations, each keyed by location id. Construction clears the map and parses owned locations
 * before shared ones, so a shared entry replaces an owned one for the same id; the getters only
 * read the map.
 */
package com.lansalor.app.arlosmart.locations

import com.lansalor.devices.utils.parse.JsonMapper
import org.json.JSONObject

class LocationsBasedGlobalFeatures(ownedFeatures: JSONObject?, sharedFeatures: JSONObject?) {

    private val locationFeatures: MutableMap<String, FeatureLocationInfo> = mutableMapOf()

    init {
        updateLocationFeatures(ownedFeatures, sharedFeatures)
    }

    private fun parse(ownedFeatures: JSONObject?, sharedFeatures: JSONObject?) {
        parseOwnedFeaturesJson(ownedFeatures)
        parseSharedFeaturesJson(sharedFeatures)
    }

    private fun parseOwnedFeaturesJson(locationFeatures: JSONObject?) {
        locationFeatures?.keys()?.forEach { locationId ->
            val locationFeaturesStrings = locationFeatures
                .optJSONArray(locationId)
                ?.let { JsonMapper.mapToListOfStrings(it) }
            // Owned entries carry no user id or role; a missing or non-array value gives an empty
            // feature list, while an unknown feature name throws from fromString.
            this.locationFeatures[locationId] =
                FeatureLocationInfo(locationFeaturesStrings?.map { LocationBasedFeature.fromString(it) } ?: listOf())
        }
    }

    /**
     * A location is only written when its array holds at least one object, so an empty or missing
     * array leaves any owned entry in place; features here are de-duplicated first.
     */
    private fun parseSharedFeaturesJson(locationFeatures: JSONObject?) {
        locationFeatures?.keys()?.forEach { locationId ->

            val featuresInfo = locationFeatures
                .optJSONArray(locationId)
                ?.let { JsonMapper.mapToListOfJSONObjects(it) }?.map { jsonObjectFeature ->
                    FeatureLocationInfo(
                        features = jsonObjectFeature.optJSONArray(FEATURES_KEY)
                            ?.let { JsonMapper.mapToListOfStrings(it) }
                            ?.distinct()
                            ?.map { LocationBasedFeature.fromString(it) } ?: listOf(),
                        userId = jsonObjectFeature.optNullableString(USER_ID_KEY),
                        userRole = jsonObjectFeature.optNullableString(USER_ROLE_KEY)
                    )
                }
                ?: listOf()

            // Each entry replaces the previous one, so the last entry per location is kept
            featuresInfo.forEach { featureLocationInfo -> this.locationFeatures[locationId] = featureLocationInfo }
        }
    }

    private fun updateLocationFeatures(ownedFeatures: JSONObject?, sharedFeatures: JSONObject?) {
        locationFeatures.clear()
        parse(ownedFeatures, sharedFeatures)
    }

    fun getLocationFeaturesById(locationId: String): List<LocationBasedFeature>? {
        return locationFeatures[locationId]?.features
    }

    fun getFeatureLocationInfoById(locationId: String): FeatureLocationInfo? = locationFeatures[locationId]

    /**
     * Example: if A has [E911, VIDEO_CALL] and B has [E911], the result is [E911, VIDEO_CALL], in
     * the map's insertion order.
     */
    fun getAllFeaturesForAllLocations(): List<LocationBasedFeature> {
        return locationFeatures.values.map { it.features }.flatten().distinct()
    }

    /**
     * isNull is true for a missing key or a JSON null, so both give null; any other value comes
     * back in its string form.
     */
    private fun JSONObject.optNullableString(key: String): String? {
        return if (isNull(key)) null else optString(key)
    }

    private companion object {
        const val FEATURES_KEY = "features"
        const val USER_ID_KEY = "userId"
        const val USER_ROLE_KEY = "userRole"
    }
}
