package com.lansalor.app.geofencing.util

/**
 * The geofencing flows whose started state is kept in the preferences.
 */
enum class GeofencingFlowType {
    TRANSITION,
    GEOFENCING
}
