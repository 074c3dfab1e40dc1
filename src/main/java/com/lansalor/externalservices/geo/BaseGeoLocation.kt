/*
 * Defines a geo-location: id, name, enabled flag, coordinates, radius, and a per-device membership
 * check.
 */
package com.lansalor.externalservices.geo

import com.lansalor.externalservices.geo.location.Location

interface BaseGeoLocation {
    val id: String
    val name: String
    val isEnabled: Boolean
    val location: Location
    val latitude: Double
    val longitude: Double
    val radius: Double
    fun hasSmartDevice(deviceId: String): Boolean
}
