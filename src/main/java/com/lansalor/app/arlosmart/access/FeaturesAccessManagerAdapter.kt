/*
 * Converts a JSON object of permission flags into a FeaturesAccessManager, keeping only keys that
 * match a FeatureAccess key, ignoring case.
 */
package com.lansalor.app.arlosmart.access

import com.lansalor.base.function.Adapter
import org.json.JSONObject

class FeaturesAccessManagerAdapter : Adapter<JSONObject, FeaturesAccessManager<FeatureAccess>> {

    override fun convert(input: JSONObject): FeaturesAccessManager<FeatureAccess> {
        val features = mutableMapOf<FeatureAccess, Boolean>()
        input.keys().forEach {
            findAccessFor(it)?.let { feature ->
                features[feature] = input.optBoolean(it)
            }
        }

        return ArloSmartFeaturesAccessManager(features)
    }

    private fun findAccessFor(permissionName: String): FeatureAccess? =
        FeatureAccess.values().find { it.key.equals(permissionName, ignoreCase = true) }
}
