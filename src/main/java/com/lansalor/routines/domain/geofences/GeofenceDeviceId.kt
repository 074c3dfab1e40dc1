/*
 * Wraps a geofence device identifier string in a serializable inline value type.
 */
package com.lansalor.routines.domain.geofences

import java.io.Serializable

@JvmInline
value class GeofenceDeviceId(val value: String) : Serializable
