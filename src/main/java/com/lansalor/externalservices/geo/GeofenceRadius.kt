/*
 * Three geofence sizes, mapped to numeric radii in GeofenceRadiusUtils.
 */
package com.lansalor.externalservices.geo

enum class GeofenceRadius {
    SMALL,
    MEDIUM,
    LARGE
}
