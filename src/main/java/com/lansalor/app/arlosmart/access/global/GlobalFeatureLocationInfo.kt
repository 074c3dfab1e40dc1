/*
 * Bundles a set of global features with an optional user id and role.
 */
package com.lansalor.app.arlosmart.access.global

data class GlobalFeatureLocationInfo(
    val features: Set<GlobalFeature>,
    val userId: String? = null,
    val userRole: String? = null
)
