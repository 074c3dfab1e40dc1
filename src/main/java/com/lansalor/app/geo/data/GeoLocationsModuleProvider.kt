/*
 * Gives implementers one property exposing the GeoLocationsModule and its repository.
 */
package com.lansalor.app.geo.data

interface GeoLocationsModuleProvider {

    val geoLocationsModule: GeoLocationsModule
}
