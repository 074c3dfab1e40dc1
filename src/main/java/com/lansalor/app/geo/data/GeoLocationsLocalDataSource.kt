/*
 * Declares suspending reads of local and remote geo locations of type T, plus a call that reports
 * a location's arrive state.
 */
package com.lansalor.app.geo.data

import com.lansalor.externalservices.geo.BaseGeoLocation

internal interface GeoLocationsLocalDataSource <T: BaseGeoLocation> {


    suspend fun getGeoLocations(): List<T>

    suspend fun getRemoteGeoLocations(): List<T>

    suspend fun reportGeoLocationState(location: T, isArrive: Boolean): Unit
}
