/*
 * Wraps the repository's remote fetch as a suspend interactor with no arguments that returns the
 * repository's location list as is.
 */
package com.lansalor.app.geo.domain

import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.externalservices.geo.BaseGeoLocation

class GetRemoteGeoLocationsInteractor constructor(private val repository: GeoLocationsRepository) :
    SuspendInteractor<List<BaseGeoLocation>> {

    override suspend operator fun invoke() = repository.getRemoteGeoLocations()
}
