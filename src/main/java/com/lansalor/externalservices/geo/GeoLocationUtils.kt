/*
 * Tests whether a point lies inside a geo-location's circle by comparing its distance from the
 * WGS84 centre against the radius; null points are outside.
 */
@file:JvmName("GeoLocationUtils")

package com.lansalor.externalservices.geo

import com.lansalor.externalservices.geo.location.Location

fun BaseGeoLocation.contains(location: android.location.Location?): Boolean {
    return (location != null
            && location.distanceTo(this.location.locationWGS84) <= this.radius)
}

fun BaseGeoLocation.contains(location: Location?): Boolean {
    return (location != null
            && location.locationWGS84.distanceTo(this.location.locationWGS84) <= this.radius)
}
