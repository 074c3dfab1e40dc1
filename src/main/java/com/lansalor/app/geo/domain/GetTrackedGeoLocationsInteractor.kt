package com.lansalor.app.geo.domain

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.externalservices.geo.BaseGeoLocation

/**
 * The geo locations this device tracks, as stored by the repository.
 */
class GetTrackedGeoLocationsInteractor constructor(private val repository: GeoLocationsRepository) :
    SuspendInteractor<List<BaseGeoLocation>> {

    override suspend operator fun invoke() = repository.getGeoLocations()
}
