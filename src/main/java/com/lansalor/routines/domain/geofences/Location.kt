/*
 * Holds a geofence's center coordinates, radius and address as an immutable, Java-serializable
 * value.
 */
package com.lansalor.routines.domain.geofences

import com.lansalor.externalservices.geo.GeofenceRadius
import java.io.Serializable

data class Location(
    val latitude: Double,
    val longitude: Double,
    val radius: GeofenceRadius,
    val address: String,
):Serializable
