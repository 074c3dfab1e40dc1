/*
 * Declares suspend calls that return lists of geo locations and report a location's state with an
 * arrive flag.
 */
package com.lansalor.app.geo.domain

import com.lansalor.externalservices.geo.BaseGeoLocation

interface GeoLocationsRepository {
    suspend fun getGeoLocations(): List<BaseGeoLocation>
    suspend fun getRemoteGeoLocations(): List<BaseGeoLocation>
    suspend fun reportGeoLocationState(location: BaseGeoLocation, isArrive: Boolean)
}
