/*
 * Serves location-based global features from a smart model object that may be absent.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.repository.impl

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.settings.locations.details.ui4.domain.repository.GlobalFeaturesRepository

class SmartModelGlobalFeaturesRepository(
    private val smartModel: ArloSmartModel?
) : GlobalFeaturesRepository {
    override suspend fun getGlobalFeatures(locationIdentifier: String): List<LocationBasedFeature> {
        // A null model and a null feature list from the model both become an empty list, so
        // callers never receive null.
        return smartModel?.getLocationBasedGlobalFeatures(locationIdentifier).orEmpty()
    }
}
