/*
 * Gets the location-based features for a location from globalFeaturesRepository.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.app.arlosmart.locations.LocationBasedFeature

/**
 * As an extension, this can reach only non-private members of the interactor.
 */
internal suspend fun GetUserLocationSettingsInteractorImpl.fetchGlobalFeatures(
    locationId: String
): List<LocationBasedFeature> = globalFeaturesRepository.getGlobalFeatures(locationId)
