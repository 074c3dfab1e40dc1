/*
 * Contract for fetching the location-based global features available for one location identifier.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository

import com.lansalor.app.arlosmart.locations.LocationBasedFeature

interface GlobalFeaturesRepository {
    suspend fun getGlobalFeatures(locationIdentifier: String): List<LocationBasedFeature>
}
