package com.lansalor.app.geofencing.mvp.ui.mode

/**
 * The kind of a mode offered in the geofencing mode list.
 */
enum class GeofencingModeType {
    ARMED,
    DISARMED,
    CUSTOM,
    SCHEDULE,
    GEOFENCE
}
