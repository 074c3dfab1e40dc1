/*
 * Pairs a location's feature list with an optional user id and role.
 */
package com.lansalor.app.arlosmart.locations

data class FeatureLocationInfo(
    val features: List<LocationBasedFeature>,
    val userId: String? = null,
    val userRole: String? = null
)
