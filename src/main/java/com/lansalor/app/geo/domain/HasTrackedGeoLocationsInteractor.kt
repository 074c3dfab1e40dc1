package com.lansalor.app.geo.domain

import com.lansalor.base.clean.domain.SuspendInteractor

/**
 * True when this device tracks at least one geo location.
 */
class HasTrackedGeoLocationsInteractor constructor(private val repository: GeoLocationsRepository) :
    SuspendInteractor<Boolean> {

    override suspend operator fun invoke() = repository.getGeoLocations().isNotEmpty()
}
