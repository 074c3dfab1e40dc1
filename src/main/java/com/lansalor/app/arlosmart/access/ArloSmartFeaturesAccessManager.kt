/*
 * Answers feature-permission checks from a fixed map, returning defaultValue for features the map
 * lacks or maps to null.
 */
package com.lansalor.app.arlosmart.access

data class ArloSmartFeaturesAccessManager<T : Enum<*>>(
    private val features: Map<T, Boolean>
) : FeaturesAccessManager<T> {

    override fun isAllowed(feature: T, defaultValue: Boolean): Boolean {
        return when {
            feature in features.keys -> features[feature] ?: defaultValue
            else -> defaultValue
        }
    }
}
