package com.lansalor.googleservices.geo.location.client

/**
 * Default min interval in milliseconds for refreshing the current location.
 */
internal const val DEFAULT_MIN_INTERVAL_MS = 1000L * 5

/**
 * Default min distance in meters for refreshing the current location.
 */
internal const val DEFAULT_MIN_DISTANCE = 1.0f

/**
 * Default min interval in milliseconds for refreshing the geofence location.
 */
internal const val DEFAULT_GEOFENCE_MIN_INTERVAL_MS = 1000L * 30

/**
 * Default interval in milliseconds for refreshing the geofence location.
 */
internal const val DEFAULT_GEOFENCE_INTERVAL_MS = 1000L * 60

/**
 * Default max interval in milliseconds for refreshing the geofence location.
 */
internal const val DEFAULT_GEOFENCE_MAX_INTERVAL_MS = DEFAULT_GEOFENCE_INTERVAL_MS

/**
 * Default min distance in meters for refreshing the geofence location.
 */
internal const val DEFAULT_GEOFENCE_MIN_DISTANCE = 25.0f
