/*
 * Converts between the three radius sizes and their numeric values in both directions, with an
 * object wrapper that exposes both conversions as static methods for Java.
 */
package com.lansalor.externalservices.geo

// Geo-Location radius values
private const val GEOFENCE_RADIUS_SMALL = 150
private const val GEOFENCE_RADIUS_MEDIUM = 250
private const val GEOFENCE_RADIUS_LARGE = 500

fun getGeofenceRadiusInt(radiusEnum: GeofenceRadius): Int {
    return when (radiusEnum) {
        GeofenceRadius.LARGE -> GEOFENCE_RADIUS_LARGE
        GeofenceRadius.MEDIUM -> GEOFENCE_RADIUS_MEDIUM
        GeofenceRadius.SMALL -> GEOFENCE_RADIUS_SMALL
    }
}

/**
 * Picks the smallest size whose value is at least the radius, and LARGE for anything above 250:
 * 200 gives MEDIUM, 150 gives SMALL, 600 gives LARGE.
 */
fun getGeofenceRadiusEnum(radius: Double): GeofenceRadius {
    return when {
        radius <= GEOFENCE_RADIUS_SMALL -> GeofenceRadius.SMALL
        radius <= GEOFENCE_RADIUS_MEDIUM -> GeofenceRadius.MEDIUM
        else -> GeofenceRadius.LARGE
    }
}

/**
 * The radius helpers as GeofenceRadiusUtils.getX(...), the form that Java and Kotlin callers use.
 */
object GeofenceRadiusUtils {
    @JvmStatic fun getGeofenceRadiusInt(radiusEnum: GeofenceRadius) = com.lansalor.externalservices.geo.getGeofenceRadiusInt(radiusEnum)
    @JvmStatic fun getGeofenceRadiusEnum(radius: Double) = com.lansalor.externalservices.geo.getGeofenceRadiusEnum(radius)
}
