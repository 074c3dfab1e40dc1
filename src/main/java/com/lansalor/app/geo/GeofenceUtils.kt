package com.lansalor.app.geo

import com.lansalor.externalservices.geo.BaseGeoLocation
import com.lansalor.externalservices.geo.location.Location

/**
 * The inside/outside test of GeoLocationManager's own geofencing check.
 */
object GeofenceUtils {

    /**
     * Scales the geofence radius for the test; ACCURACY_1 takes the radius as it is.
     */
    enum class GeofencingStrictness(val radiusFactor: Double) {
        ACCURACY_1(1.0)
    }

    /**
     * Compares in WGS84 metres; a distance exactly equal to the scaled radius counts as inside.
     */
    fun isInsideGeofence(
        location: Location,
        geoLocation: BaseGeoLocation,
        strictness: GeofencingStrictness
    ): Boolean {
        val distance = location.locationWGS84.distanceTo(geoLocation.location.locationWGS84)
        return distance <= geoLocation.radius * strictness.radiusFactor
    }
}
